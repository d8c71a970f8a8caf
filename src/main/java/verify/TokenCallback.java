/*
 * Retrofit callback for the auth token request. A successful HTTP response is logged. When its
 * result code is 200, the access token is stored in SessionState.authToken for later requests.
 * Failures are only logged.
 */
package verify;

import android.util.Log;

import com.soldeza.faceverify.FaceLivenessExpActivity;
import com.soldeza.faceverify.data.ResponseTokenBean;
import com.soldeza.faceverify.network.Result;

import app.session.SessionState;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TokenCallback implements Callback<Result<ResponseTokenBean>> {

    private static final String TAG = "FaceLivenessActivity";

    public TokenCallback(FaceLivenessExpActivity activity) {

    }

    @Override
    public void onResponse(Call<Result<ResponseTokenBean>> call, Response<Result<ResponseTokenBean>> response) {
        if (response.isSuccessful()) {
            Result<ResponseTokenBean> result = response.body();
            // The data is null-checked only for this log line; the expiry value is logged as null
            // when no data came back.
            Log.d(TAG, new StringBuilder("result code ").append(result.getCode())
                    .append("message ").append(result.getMsg())
                    .append("token ").append(result.getData() == null ? null : result.getData().getExpired())
                    .toString());
            // Only code 200 stores the token, and data must then be non-null; any other code
            // leaves authToken unchanged.
            if (result.getCode() == 200) {
                SessionState.authToken = result.getData().getAccess_token();
            }
        }
    }

    @Override
    public void onFailure(Call<Result<ResponseTokenBean>> call, Throwable t) {
        // A failed call only logs, so authToken keeps its previous value.
        Log.d(TAG, new StringBuilder("getToken onFailure ").append(t.toString()).toString());
    }
}
