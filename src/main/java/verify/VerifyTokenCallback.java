/*
 * Retrofit callback for the auth token on the verify screen. On HTTP success with result code 200,
 * it stores the access token in SessionState.authToken and also puts it in the activity's status
 * text. Failures are only logged.
 */
package verify;

import android.util.Log;

import com.soldeza.faceverify.FaceVerifyActivity;
import com.soldeza.faceverify.data.ResponseTokenBean;
import com.soldeza.faceverify.network.Result;

import app.session.SessionState;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyTokenCallback implements Callback<Result<ResponseTokenBean>> {
    public final FaceVerifyActivity activity;

    public VerifyTokenCallback(FaceVerifyActivity faceVerifyActivity) {
        this.activity = faceVerifyActivity;
    }

    @Override
    public void onResponse(Call<Result<ResponseTokenBean>> call, Response<Result<ResponseTokenBean>> response) {
        if (response.isSuccessful()) {
            Result<ResponseTokenBean> result = response.body();
            if (result.getCode() == 200) {
                // This value is also what NetworkMonitorRunnable later prefixes to its
                // poor-network message.
                SessionState.authToken = result.getData().getAccess_token();
                activity.statusText.setText(SessionState.authToken);
            }
        }
    }

    @Override
    public void onFailure(Call<Result<ResponseTokenBean>> call, Throwable t) {
        // A failure leaves both authToken and the status text unchanged.
        Log.d(activity.tag, new StringBuilder("onFailure ").append(t.toString()).toString());

    }
}
