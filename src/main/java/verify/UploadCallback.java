/*
 * OkHttp callback for an upload request. It logs failures and, on a response, reads the body
 * without using its content.
 */
package verify;

import android.util.Log;

import com.soldeza.faceverify.FaceLivenessExpActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class UploadCallback implements okhttp3.Callback {

    private static final String TAG = "FaceLivenessActivity";

    public UploadCallback(FaceLivenessExpActivity activity) {
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.d(TAG, new StringBuilder("upload onFailure ").append(e.toString()).toString());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (null == response) {
            return;
        }
        // ResponseBody.string() reads the whole body and closes it, which releases the connection;
        // the text itself is discarded.
        response.body().string();
    }
}
