/*
 * Receives the face SDK's initialisation result. In both the success and the failure case it
 * forwards a boolean to FaceLivenessExpActivity.onInitResult on the activity's UI thread.
 */
package verify;

import android.util.Log;

import com.baidu.idl.face.platform.listener.IInitCallback;
import com.soldeza.faceverify.FaceLivenessExpActivity;

public class LivenessInitCallback implements IInitCallback {

    private static final String TAG = "FaceLivenessActivity";

    public final FaceLivenessExpActivity activity;

    public LivenessInitCallback(FaceLivenessExpActivity faceLivenessExpActivity) {
        activity = faceLivenessExpActivity;
    }


    @Override
    public void initSuccess() {
        // The report is posted through runOnUiThread, so onInitResult runs on the UI thread
        // whichever thread the SDK calls back on.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "初始化成功");
                FaceLivenessExpActivity.onInitResult(activity, true);
            }
        });
    }

    @Override
    public void initFailure(final int errCode, final String errMsg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Before reporting false, the SDK's error code and message are logged.
                Log.e(TAG, new StringBuilder("初始化失败 = ").append(errCode).append(" ").append(errMsg).toString());
                FaceLivenessExpActivity.onInitResult(activity, false);
            }
        });
    }
}
