/*
 * Polls once a second on its own thread while SessionState.isStop is false, watching the ratio of
 * responses to requests. Once more than 20 requests have been sent, each poll posts a check to the
 * handler. When the rate falls below 0.3, the check tears down the camera UI, reports code "2002"
 * to the detector's finish callback and closes the activity.
 */
package verify;

import android.util.Log;
import android.view.View;

import com.soldeza.faceverify.FaceVerifyActivity;
import com.soldeza.faceverify.utils.HandlerHelper;

import app.face.LiveFaceDetector;
import app.session.SessionState;

public class NetworkMonitorRunnable implements Runnable {
    public final FaceVerifyActivity activity;

    public NetworkMonitorRunnable(FaceVerifyActivity faceVerifyActivity) {
        activity = faceVerifyActivity;
    }


    @Override
    public void run() {
        Log.d(activity.tag, new StringBuilder("revCount isStop ").append(SessionState.isStop).toString());
        // The loop ends only when isStop is set, either elsewhere or by the shutdown below. Until
        // then, an interrupt is printed and polling carries on.
        while (!SessionState.isStop) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Below 21 requests the rate is not judged. Above that, a new check is posted on every
            // one-second pass for as long as the loop runs.
            if (SessionState.requestCount > 20) {
                HandlerHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        double successRate = SessionState.responseCount / SessionState.requestCount;
                        Log.d(activity.tag, new StringBuilder("revCount  ").append(SessionState.responseCount).append(" sendCount  ").append(SessionState.requestCount).append(" successRate ").append(successRate).toString());
                        // The UI is hidden and isFinish is set before isStop, which ends the
                        // polling loop. The finish callback is invoked before the activity closes.
                        if (successRate < 0.3) {
                            activity.cameraSurfaceView.setVisibility(View.GONE);
                            activity.scanFrame.setVisibility(View.GONE);
                            activity.statusText.setText(SessionState.authToken + " \n网络环境太差");
                            SessionState.isFinish = true;
                            activity.progressBar.stopProgress();
                            SessionState.isStop = true;
                            LiveFaceDetector.instance.finishCallback.onZimFinish("2002", "");
                            activity.finish();
                        }
                    }
                });
            }
        }
    }
}
