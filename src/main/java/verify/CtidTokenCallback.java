/*
 * Retrofit callback for a CTID token request. On an HTTP-successful response with result code 200,
 * it stores the returned access token in the shared SessionState. Failures and other codes are
 * only logged or ignored.
 */
package verify;

import android.util.Log;

import com.soldeza.faceverify.FaceLivenessExpActivity;
import com.soldeza.faceverify.data.ResponseCTIDTokenBean;
import com.soldeza.faceverify.network.Result;

import app.session.SessionState;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CtidTokenCallback implements Callback<Result<ResponseCTIDTokenBean>> {

    private static final String TAG = "FaceLivenessActivity";

    /**
     * The activity argument is neither stored nor used.
     */
    public CtidTokenCallback(FaceLivenessExpActivity activity) {

    }

    @Override
    public void onResponse(Call<Result<ResponseCTIDTokenBean>> call, Response<Result<ResponseCTIDTokenBean>> response) {
        Log.d(TAG, new StringBuilder("response ").append(response.toString()).toString());
        if (response.isSuccessful()) {
            // On success the body, and with code 200 also its data, must be non-null, because
            // neither is checked before use.
            Result<ResponseCTIDTokenBean> result = response.body();
            // Only HTTP success with code 200 stores the CTID access token, and it goes into
            // SessionState.ctidToken; anything else leaves it unchanged.
            if (result.getCode() == 200) {
                SessionState.ctidToken = result.getData().getAccess_token();
            }
        }
    }

    @Override
    public void onFailure(Call<Result<ResponseCTIDTokenBean>> call, Throwable t) {
        // A failed call only logs, so SessionState.ctidToken keeps its previous value.
        Log.d(TAG, new StringBuilder("failure ").append(t.toString()).toString());
    }
}
