/*
 * Runs on the handler when verification completes. It shows the result on the verify activity
 * using its liveness flag, at most once per session.
 */
package verify;

import android.util.Log;

import com.soldeza.faceverify.FaceVerifyActivity;

import app.session.SessionState;

public class CompleteRunnable implements Runnable {
    public final VerifyActivityCallback holder;

    public CompleteRunnable(VerifyActivityCallback verifyActivityCallback) {
        this.holder = verifyActivityCallback;
    }

    @Override
    public void run() {
        // The isStarted flag makes repeated completion posts show the result only once, until
        // something clears the flag.
        if (!SessionState.isStarted) {
            Log.d(holder.activity.tag, new StringBuilder("onComplete in  progress ").append(holder.activity.liveDetected).toString());
            FaceVerifyActivity.showResult(holder.activity, holder.activity.liveDetected);
            SessionState.isStarted = true;
        }
    }
}
