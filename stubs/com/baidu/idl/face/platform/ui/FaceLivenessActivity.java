// Stand-in for the face liveness SDK's FaceLivenessActivity (com.baidu.idl.face.platform.ui),
// which is not served by any registry; just enough for this project's calls.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.ILivenessStrategy;
import com.baidu.idl.face.platform.ILivenessStrategyCallback;
import com.baidu.idl.face.platform.model.ImageInfo;

import java.io.IOException;
import java.util.HashMap;

/**
 * The liveness screen: shows the front camera's preview and receives its frames and the
 * strategy's outcome. Subclasses create the strategy (k) and feed it in onPreviewFrame.
 */
public class FaceLivenessActivity extends Activity
        implements Camera.PreviewCallback, ILivenessStrategyCallback {

    private static final String TAG = "FaceLivenessActivity";

    /** The timeout view, shown by subclasses when the check times out. */
    protected View i;
    /** FaceSDKManager's config. */
    protected FaceConfig j;
    /** The liveness strategy, null until a subclass makes it. */
    protected ILivenessStrategy k;
    /** The preview rectangle: 0, 0, preview width, preview height. */
    protected Rect l;
    /** The display width in pixels. */
    protected int m;
    /** Sound on, from the config. */
    protected boolean n;
    /** Set once the strategy reports OK. */
    protected boolean o;
    /** The preview width. */
    protected int s;
    /** The preview height. */
    protected int t;
    /** The preview degree: the clockwise rotation that turns a frame upright. */
    protected int u;

    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        j = FaceSDKManager.getInstance().getFaceConfig();
        n = j.isSound();
        m = getResources().getDisplayMetrics().widthPixels;

        FrameLayout root = new FrameLayout(this);
        SurfaceView surfaceView = new SurfaceView(this);
        root.addView(surfaceView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView timeoutView = new TextView(this);
        timeoutView.setText("检测超时");
        timeoutView.setGravity(Gravity.CENTER);
        timeoutView.setVisibility(View.GONE);
        i = timeoutView;
        root.addView(i, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        Camera.CameraInfo info = new Camera.CameraInfo();
        int cameraId = -1;
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = id;
                break;
            }
        }
        if (cameraId == -1) {
            Log.e(TAG, "no front camera");
            return;
        }
        camera = Camera.open(cameraId);
        Camera.Size size = camera.getParameters().getPreviewSize();
        s = size.width;
        t = size.height;
        l = new Rect(0, 0, s, t);
        // The front camera's frames are mirrored; the display orientation follows the Android
        // documentation of Camera.setDisplayOrientation.
        int degrees = 0;
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        u = (info.orientation + degrees) % 360;
        camera.setDisplayOrientation((360 - u) % 360);
        camera.setPreviewCallback(this);
        // The preview starts without a surface; the surface is set once when it exists, as
        // Camera.setPreviewDisplay allows.
        camera.startPreview();
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (camera != null) {
                    try {
                        camera.setPreviewDisplay(holder);
                    } catch (IOException e) {
                        Log.e(TAG, "preview display: " + e);
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (k != null) {
            k.livenessStrategy(data);
        }
    }

    @Override
    public void onLivenessCompletion(FaceStatusNewEnum status, String message,
                                     HashMap<String, ImageInfo> base64ImageCropMap,
                                     HashMap<String, ImageInfo> base64ImageSrcMap,
                                     int currentLivenessCount) {
        if (status == FaceStatusNewEnum.OK) {
            o = true;
        }
    }

    @Override
    protected void onDestroy() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onDestroy();
    }
}
