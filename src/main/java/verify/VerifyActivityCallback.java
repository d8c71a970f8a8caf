package verify;

import com.soldeza.faceverify.FaceVerifyActivity;
import listener.VerifyResultCallback;

public class VerifyActivityCallback implements VerifyResultCallback {

    /**
     * Exposes the activity so CompleteRunnable can read its tag and liveDetected.
     */
    public final FaceVerifyActivity activity;
    public VerifyActivityCallback(FaceVerifyActivity faceVerifyActivity) {
        activity = faceVerifyActivity;
    }
}
