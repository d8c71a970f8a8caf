/*
 * A SurfaceView that runs the shared camera controller through the surface lifecycle. Surface
 * creation opens the front or back camera, surface change attaches the holder and starts the
 * preview with a frame listener, and surface destruction stops the preview and releases the
 * camera. The static cameraInstance is filled by getCameraImpl. Until then the three callbacks
 * skip all camera work but still notify the CameraCallback where their code reaches it. Every
 * change to the controller's camera, opened and previewing state happens inside a synchronized
 * block on controller.lock.
 */
package com.soldeza.faceverify.camera;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.soldeza.faceverify.utils.AndroidCameraUtil;
import com.soldeza.faceverify.utils.DisplayUtil;

import camera.CameraCallback;
import camera.CameraController;
import camera.CameraStateListener;
import camera.DeviceSetting;
import camera.PreviewFrameListener;

public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Shared by every view. While it is null, the surface callbacks leave the camera untouched.
     */
    public static CameraStateListener cameraInstance;
    public SurfaceHolder surfaceHolder;
    public String logTag = CameraSurfaceView.class.getSimpleName();
    public DeviceSetting cameraConfig;
    /**
     * Receives preview start, stop and size events. surfaceCreated also installs it as the
     * controller listener, which gets error code 101 when starting the preview fails.
     */
    public CameraCallback cameraCallback;  //camera callback

    /**
     * Reuses CameraController.instance, creating it first if needed under the class lock, and
     * caches it here. Repeat calls return the same object.
     */
    public static synchronized CameraStateListener getCameraImpl() {

        if (null == cameraInstance) {
            CameraController controller;
            // 单例的相机实现
            synchronized (CameraController.class) {
                if (null == CameraController.instance) {
                    CameraController.instance = new CameraController();
                }
                controller = CameraController.instance;
            }
            cameraInstance = controller;
        }
        return cameraInstance;
    }

    public static String getCameraName() {
        return "Android";
    }

    /**
     * Returns null until getCameraImpl has run at least once.
     */
    public CameraStateListener getCameraInterface() {
        return cameraInstance;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // 在surface的大小发生改变时激发
        Log.d(logTag, "surfaceChanged " + width + "heigt " + height);
        if (null != cameraInstance) {
            // This cast holds because getCameraImpl only ever stores a CameraController.
            CameraController controller = (CameraController) cameraInstance;
            //开启预览
            synchronized (controller.lock) {
                Camera camera = controller.camera;
                // The previewing check makes repeated surfaceChanged calls start the preview only
                // once. A null camera means surfaceCreated did not open one, so nothing starts.
                if (!controller.previewing && null != camera) {
                    try {
                        if (null != this.surfaceHolder) {
                            camera.setPreviewDisplay(this.surfaceHolder);
                        }
                        // The frame listener is registered before startPreview so that the first
                        // frames reach it.
                        controller.camera.setPreviewCallback(new PreviewFrameListener(controller));
                        controller.camera.startPreview();
                        controller.previewing = true;
                    } catch (Exception e) {
                        // On failure previewing stays false, so the next surfaceChanged tries
                        // again.
                        if (null != controller.listener) controller.listener.onError(101);
                    }
                }
            }
            if (null != cameraCallback) {
                // Reports the camera preview size rather than the surface size. At 90 or 270
                // degrees width and height swap, so a 640x480 preview reports 480x640. For any
                // other orientation value the surface's own width and height pass through
                // unchanged.
                int orientation = controller.displayOrientation;
                // 竖屏时预览宽高互换
                if (orientation == 90 || orientation == 270) {
                    width = controller.previewHeight;
                    height = controller.previewWidth;
                } else if (orientation == 0 || orientation == 180) {
                    width = controller.previewWidth;
                    height = controller.previewHeight;
                }
                cameraCallback.onPreviewSizeChanged(width, height);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        //SurfaceView启动时准备工作
        Log.d(logTag, "surfaceCreated");
        if (null != cameraInstance) {
            CameraController controller = (CameraController) cameraInstance;
            // The callback must be set before this runs, because it is copied into the controller
            // here. A later setCameraCallback does not reach the controller.
            controller.listener = cameraCallback;
            //开启相机
            synchronized (controller.lock) {
                if (!controller.opened) {
                    // The back camera id is looked up even when frontFacing selects the front one.
                    // opened is set only when openCamera returns true, so a failed open is retried
                    // on the next creation.
                    int backCameraId = AndroidCameraUtil.findBackFacingCamera();
                    if (controller.openCamera(controller.frontFacing ? AndroidCameraUtil.findFrontFacingCamera() : backCameraId)) {
                        controller.opened = true;
                    }
                }
            }
        }
        // Fires even when no controller exists or the camera failed to open.
        if (null != cameraCallback) cameraCallback.onPreviewStart();

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        //销毁Surfaceview
        Log.d(logTag, "surfaceDestroyed");
        if (null != cameraInstance) {
            CameraController controller = (CameraController) cameraInstance;
            //停止预览
            synchronized (controller.lock) {
                if (controller.previewing && null != controller.camera) {
                    try {
                        // Frame callbacks are cleared before stopPreview so no further frames
                        // reach PreviewFrameListener. Exceptions are ignored, and previewing is
                        // reset either way.
                        controller.camera.setOneShotPreviewCallback(null);
                        controller.camera.setPreviewCallback(null);
                        controller.camera.stopPreview();
                    } catch (Exception ignored) {
                    }
                    controller.previewing = false;
                }
            }
            //关闭相机
            synchronized (controller.lock) {
                if (controller.opened) {
                    controller.listener = null;
                    if (null != controller.camera) {
                        try {
                            // If release throws, camera and opened keep their values.
                            controller.camera.release();
                            controller.camera = null;
                            controller.opened = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            //解除回调
            controller.listener = null;
        }
        // Fires whether or not any camera was stopped.
        if (null != cameraCallback) cameraCallback.onPreviewStop();
    }


    /**
     * 初始化SurfaceView
     */
    public CameraSurfaceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        //屏幕分辨率比率
        DisplayUtil.getScreenRate(context.getApplicationContext());
        this.surfaceHolder = getHolder();
        this.surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);            //surfaceView不维护自己的缓冲区，等待屏幕的渲染引擎将内容推送到用户面前
        // Registering this view is what lets the surface lifecycle drive the camera methods above.
        this.surfaceHolder.addCallback(this);
    }

    /**
     * 返回surfaceHolder
     *
     * @return SurfaceHolder
     */
    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    public void setCameraCallback(CameraCallback callback) {
        this.cameraCallback = callback;
    }
}
