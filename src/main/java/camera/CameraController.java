/*
 * Opens one legacy android.hardware.Camera by id and configures it. applyPreviewSettings picks
 * preview and picture sizes, works out the display orientation from the sensor orientation and the
 * current screen rotation, clamps zoom and chooses a focus mode, writing all of these into the
 * shared cameraParameters copy. openCamera then overrides the sizes with 320x240 and pushes the
 * parameters with setParameters. The width and height fields are shared state that
 * PreviewFrameListener reads for every frame. context must be set before openCamera, because
 * applyPreviewSettings reads the screen rotation through it.
 */
package camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import com.soldeza.faceverify.utils.AndroidCameraUtil;
import com.soldeza.faceverify.utils.DisplayUtil;

import java.util.List;

public class CameraController implements CameraStateListener {
    public int cameraId;
    /**
     * Starting value only; applyPreviewSettings replaces it with the angle computed from the
     * sensor orientation and the screen rotation.
     */
    public int displayOrientation = 90;
    public boolean autoRotate = true;
    public DeviceSetting deviceSetting = new DeviceSetting();
    public CameraCallback listener;
    public final Object lock = new Object();

    /**
     * colorWidth/colorHeight and previewWidth/previewHeight are always assigned as pairs, so they
     * hold the same numbers; PreviewFrameListener copies all four into each CameraFrame.
     */
    public int colorWidth = 0;
    public int colorHeight = 0;
    public int previewWidth = 0;
    public int previewHeight = 0;
    /**
     * When true, applyPreviewSettings asks for a 320 size target and leaves the picture size
     * untouched.
     */
    public boolean lowResMode = false;

    /**
     * Face checks use the front camera.
     */
    public boolean frontFacing = true;
    public boolean initialized = false;
    public boolean enabled = false;
    public boolean opened = false;
    public boolean previewing = false;

    public Camera camera;
    public Camera.Parameters cameraParameters;
    public Context context;

    public String tag = "CameraController";


    public static CameraController instance = null;

    /**
     * Edits cameraParameters and calls setDisplayOrientation on camera directly, so camera must
     * already be open. The size, zoom and focus changes take effect only when the caller passes
     * cameraParameters to setParameters, as openCamera does. Nothing happens when cameraParameters
     * is null.
     */
    public final void applyPreviewSettings() {
        if (this.cameraParameters != null) {
            Camera.Size previewSize;
            if (this.lowResMode) {
                previewSize = AndroidCameraUtil.getInstance().getPropPreviewSize(this.cameraParameters.getSupportedPreviewSizes(), 320, 0);
            } else {
                previewSize = AndroidCameraUtil.getInstance().getPropPreviewSize(this.cameraParameters.getSupportedPreviewSizes(), DisplayUtil.getScreenRate(context), 320);
            }
            // previewSize is dereferenced here, so a null result from the size helper throws
            // NullPointerException; openCamera catches it and reports onError(101).
            Log.d(this.tag, new StringBuilder("previewSize with ").append(previewSize.width).append("preview size height ").append(previewSize.height).toString());
            this.colorWidth = this.previewWidth = previewSize.width;
            this.colorHeight = this.previewHeight = previewSize.height;
            this.cameraParameters.setPreviewSize(this.previewWidth, this.previewHeight);
            if (!this.lowResMode) {
                Camera.Size pictureSize = AndroidCameraUtil.getInstance().getPropPreviewSize(this.cameraParameters.getSupportedPictureSizes(), DisplayUtil.getScreenRate(context), 320);
                // If no picture size comes back, the camera keeps its existing picture size.
                if (pictureSize != null) {
                    this.cameraParameters.setPictureSize(pictureSize.width, pictureSize.height);
                }
            }

            if (this.deviceSetting != null) {
                if (this.deviceSetting == null) {
                    throw new IllegalArgumentException("deviceSetting can't be null");
                }

                // Stays 0 if getRotation returns a value outside the four Surface constants.
                int orientation = 0;

                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(this.cameraId, info);
                WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
                int rotation = wm.getDefaultDisplay().getRotation();
                switch (rotation) {
                    case Surface.ROTATION_0:
                        orientation = 0;
                        break;
                    case Surface.ROTATION_90:
                        orientation = 90;
                        break;
                    case Surface.ROTATION_180:
                        orientation = 180;
                        break;
                    case Surface.ROTATION_270:
                        orientation = 270;
                }

                int result;
                // The front camera's preview is mirrored, so the angle is reversed.
                // Example: sensor 270 with rotation 0 gives (270+0)%360=270, then
                // (360-270)%360=90.
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    result = (info.orientation + orientation) % 360;
                    result = (360 - result) % 360;
                } else {
                    // For the back camera the screen angle is subtracted and 360 is added so the
                    // value never goes negative. Sensor 90 with rotation 270 gives
                    // (90-270+360)%360=180.
                    result = (info.orientation - orientation + 360) % 360;
                }

                this.displayOrientation = result;
                // Android applies this only to the on-screen preview; the byte data passed to
                // onPreviewFrame is not rotated.
                this.camera.setDisplayOrientation(this.displayOrientation);
            }

            // Zoom is clamped to 0..getMaxZoom and written only when it differs from the current
            // zoom.
            if (this.deviceSetting != null && this.cameraParameters.isZoomSupported()) {
                int zoom = 0;
                zoom = Math.min(Math.max(zoom, 0), this.cameraParameters.getMaxZoom());
                if (zoom != this.cameraParameters.getZoom()) {
                    this.cameraParameters.setZoom(zoom);
                }
            }

            // Prefers continuous-video focus, then auto focus. If neither is supported, or the
            // list is null, the focus mode stays as the driver set it. The return only ends the
            // method, because focus is its last step.
            List<String> supportedFocusModes = this.cameraParameters.getSupportedFocusModes();
            if (supportedFocusModes != null) {
                if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    this.cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                } else {
                    if (!supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                        return;
                    }

                    this.cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }
            }
        }

    }

    /**
     * Returns true only when the camera opened and setParameters did not throw. Every failure path
     * reports onError(101) and returns false; a camera opened before the failure is released.
     */
    public final boolean openCamera(int cameraId) {
        try {
            // Camera.open throws a RuntimeException when the camera is in use or missing, and that
            // exception falls to the catch blocks below.
            this.camera = Camera.open(cameraId);
            if (this.camera != null) {
                this.cameraId = cameraId;
                this.cameraParameters = this.camera.getParameters();
                this.applyPreviewSettings();
                // Runs after applyPreviewSettings, so these 320x240 values replace the preview and
                // picture sizes written into the parameters, and the sizes that frames carry.
                this.colorWidth = this.previewWidth = 320;
                this.colorHeight = this.previewHeight = 240;
                this.cameraParameters.setPreviewSize(320, 240);
                this.cameraParameters.setPictureSize(320, 240);
                // setParameters throws if the driver rejects a value, which also leads to the
                // release-and-report path.
                this.camera.setParameters(this.cameraParameters);
                return true;
            } else {
                if (this.listener != null) {
                    this.listener.onError(101);
                }

                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            // any other failure is reported to the listener below
        }
        // Reached only after an exception. Releasing the camera keeps this instance from holding
        // it against later Camera.open calls.
        if (this.camera != null) {
            this.camera.release();
            this.camera = null;
        }

        if (this.listener != null) {
            this.listener.onError(101);
        }

        return false;
    }


}
