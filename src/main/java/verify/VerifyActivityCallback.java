/*
 * Bridges the verify-result listener to the UI. Each completion is handed to CompleteRunnable on
 * the shared handler.
 */
package verify;

import com.soldeza.faceverify.FaceVerifyActivity;
import com.soldeza.faceverify.utils.HandlerHelper;
import listener.VerifyResultCallback;

public class VerifyActivityCallback implements VerifyResultCallback {

    public final FaceVerifyActivity activity;
    public VerifyActivityCallback(FaceVerifyActivity faceVerifyActivity) {
        activity = faceVerifyActivity;
    }

    @Override
    public void onComplete() {
        // Only posts here; CompleteRunnable's isStarted check ensures the result is shown once.
        HandlerHelper.post(new CompleteRunnable(this));
    }
}
