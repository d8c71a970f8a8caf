/*
 * Looks up camera ids by facing and picks a preview size whose aspect ratio matches a given rate,
 * through the android.hardware.Camera API.
 */
package com.soldeza.faceverify.utils;

import android.hardware.Camera;

import java.util.List;

public class AndroidCameraUtil {
    private static final AndroidCameraUtil INSTANCE = new AndroidCameraUtil();

    public static AndroidCameraUtil getInstance() {
        return INSTANCE;
    }

    public static int findFrontFacingCamera() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public static int findBackFacingCamera() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /**
     * Returns the id of the first camera facing that way, or -1.
     */
    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Ids are scanned from 0 upward, so with two front cameras the lower id wins.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                return id;
            }
        }
        return -1;
    }

    /**
     * Returns the smallest size at least minWidth wide whose long side over short side is rate
     * (within 0.03); failing that, the size at least minWidth wide whose ratio is closest to rate;
     * failing that, the first size.
     */
    public Camera.Size getPropPreviewSize(List<Camera.Size> sizes, float rate, int minWidth) {
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            if (size.width < minWidth) {
                continue;
            }
            float diff = Math.abs((float) Math.max(size.width, size.height) / Math.min(size.width, size.height) - rate);
            // Requiring bestDiff within tolerance also proves that best is non-null before
            // best.width is read.
            boolean sameRate = diff <= 0.03f && bestDiff <= 0.03f;
            // Example with rate 1.78 and minWidth 640: 1920x1080 (diff 0.002) becomes best,
            // 1280x720 has the same ratio and is narrower so it replaces it, and 640x480 (diff
            // 0.45) loses. Once an in-tolerance size is held, a closer ratio inside tolerance
            // cannot beat a narrower size.
            if (sameRate ? size.width < best.width : diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        // An empty list throws here, from get(0).
        return best != null ? best : sizes.get(0);
    }
}
