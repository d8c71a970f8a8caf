/*
 * Bridges camera callbacks to the face check through one shared instance. Preview sizes become
 * handler messages, frames go to the fetcher while the session runs, and the other callbacks only
 * log. handler and fetcher must be set before the camera starts calling, or the first callback
 * throws NullPointerException.
 */
package app.face;

import android.os.Handler;
import android.util.Log;

import app.session.SessionState;
import camera.CameraCallback;
import camera.CameraFrame;
import faceauth.ZimFinishCallback;

/**
 * The camera callback of the live face check (FaceVerifyActivity). Preview sizes go to the
 * screen's handler as message 901; frames go to the fetcher until the session stops.
 */
public class LiveFaceDetector implements CameraCallback {
    private static final String TAG = "LiveFaceDetector";

    /**
     * Public and not final, so callers can replace the shared detector; the fields below are set
     * on whichever instance is current.
     */
    public static LiveFaceDetector instance = new LiveFaceDetector();

    public ZimFinishCallback finishCallback;
    public Handler handler;
    public ResultFetcher fetcher;

    @Override
    public void onPreviewSizeChanged(int w, int h) {
        handler.obtainMessage(901, w, h).sendToTarget();
    }

    @Override
    public void onFrame(CameraFrame frame) {
        if (!SessionState.isStop) {
            fetcher.onFrame(frame);
        }
    }

    @Override
    public void onError(int code) {
        Log.e(TAG, "onError " + code);
    }

    @Override
    public void onPreviewStart() {
        Log.d(TAG, "onPreviewStart");
    }

    @Override
    public void onPreviewStop() {
        Log.d(TAG, "onPreviewStop");
    }

    @Override
    public void onPointSelected(double x, double y) {
        Log.d(TAG, "onPointSelected " + x + "," + y);
    }
}
