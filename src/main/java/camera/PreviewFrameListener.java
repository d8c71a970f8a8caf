/*
 * Turns each preview callback's byte array into a CameraFrame that carries the controller's
 * current sizes, and hands it to the controller's listener.
 */
package camera;

import android.hardware.Camera;

import java.nio.ByteBuffer;

public class PreviewFrameListener implements Camera.PreviewCallback {

    public final CameraController cameraController;

    @Override
    public void onPreviewFrame(byte[] yuv, Camera camera) {
        // Frames are dropped when no listener is set.
        if (yuv != null && this.cameraController.listener != null) {
            // wrap does not copy, so the frame shares the camera's array.
            ByteBuffer buffer = ByteBuffer.wrap(yuv);
            CameraFrame frame = new CameraFrame(buffer, this.cameraController.colorWidth, this.cameraController.colorHeight, 0, null, 0, 0, this.cameraController.previewWidth, this.cameraController.previewHeight, false);
            this.cameraController.listener.onFrame(frame);
        }
    }

    public PreviewFrameListener(CameraController cameraController) {
        this.cameraController = cameraController;
    }
}
