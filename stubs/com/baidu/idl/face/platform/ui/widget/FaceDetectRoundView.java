// Stand-in for the face liveness SDK's FaceDetectRoundView (com.baidu.idl.face.platform.ui.widget),
// which is not served by any registry; just enough for this project's calls.
package com.baidu.idl.face.platform.ui.widget;

import android.graphics.Rect;

/**
 * The round face frame of the liveness screen.
 */
public class FaceDetectRoundView {

    /**
     * The detect rectangle: the square around a circle centred on the preview as shown upright
     * across the display width. The preview's short side (previewHeight) spans the display width,
     * so the shown height is the display width scaled by previewWidth / previewHeight. The
     * circle's diameter is two thirds of the display width.
     */
    public static Rect a(int displayWidth, int previewHeight, int previewWidth) {
        float shownHeight = displayWidth * (float) previewWidth / previewHeight;
        int centerX = displayWidth / 2;
        int centerY = Math.round(shownHeight / 2);
        int radius = displayWidth / 3;
        return new Rect(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
    }
}
