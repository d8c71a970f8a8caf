package verify;

import android.util.Log;

import com.soldeza.faceverify.FaceVerifyActivity;
import com.soldeza.faceverify.data.ResponseCTIDTokenBean;
import com.soldeza.faceverify.network.Result;

import app.session.SessionState;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyCtidTokenCallback implements Callback<Result<ResponseCTIDTokenBean>> {
    public final FaceVerifyActivity activity;

    public VerifyCtidTokenCallback(FaceVerifyActivity faceVerifyActivity) {
        this.activity = faceVerifyActivity;
    }

    @Override
    public void onResponse(Call<Result<ResponseCTIDTokenBean>> call, Response<Result<ResponseCTIDTokenBean>> response) {
        // Only HTTP success with code 200 stores the CTID access token, in SessionState.ctidToken;
        // body and data must then be non-null.
        if (response.isSuccessful()) {
            Result<ResponseCTIDTokenBean> result = response.body();
            if (result.getCode() == 200) {
                SessionState.ctidToken = result.getData().getAccess_token();
            }
        }
    }

    @Override
    public void onFailure(Call<Result<ResponseCTIDTokenBean>> call, Throwable t) {

        // A failed call only logs, leaving SessionState.ctidToken unchanged.
        Log.d(activity.tag, new StringBuilder("failure ").append(t.toString()).toString());
    }
}
