/*
 * Picks a camera preview size whose aspect ratio matches the screen. It copies and sorts the
 * supported sizes from most to fewest pixels, drops unsuitable ones, then keeps the candidate
 * whose long-to-short ratio is closest to the screen's, within 0.25. If the camera reports no
 * sizes, or nothing qualifies, it falls back to 640x480.
 */
package hardware;

import android.graphics.Point;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class PreviewSizeUtils {

	public static Point getBestPreviewSize(Camera.Parameters parameters, Point screenResolution) {
		List<Camera.Size> rawSupportedSizes = parameters.getSupportedPreviewSizes();
		// Without a supported-size list there is nothing to match, so the fixed 640x480 fallback
		// is returned at once.
		if (rawSupportedSizes == null) {
			parameters.getPreviewSize();
			return new Point(640, 480);
		}

        // Sorting and removing entries happen on this copy, so the list owned by the camera
        // parameters is left untouched.
        List<Camera.Size> supportedSizes = new ArrayList<>(rawSupportedSizes);
        // Orders sizes by pixel count, largest first; sizes with equal area keep no guaranteed
        // order among themselves.
        Collections.sort(supportedSizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size a, Camera.Size b) {
                int aPixels = a.height * a.width;
                int bPixels = b.height * b.width;
                if (bPixels < aPixels) {
                    return -1;
                }
                if (bPixels > aPixels) {
                    return 1;
                }
                return 0;
            }
        });
        // The screen is normalised to long and short sides, so portrait and landscape resolutions
        // give the same target ratio.
        int screenLongSide;
        int screenShortSide;
        if (screenResolution.x > screenResolution.y) {
            screenLongSide = screenResolution.x;
            screenShortSide = screenResolution.y;
        } else {
            screenLongSide = screenResolution.y;
            screenShortSide = screenResolution.x;
        }
        Camera.Size result = null;
        // A diff of -1 marks that no candidate has been accepted yet.
        double diff = -1;
        double targetRatio = (double)screenLongSide / screenShortSide;
        Iterator<Camera.Size> supportedPreviewResolutionIt = supportedSizes.iterator();

        while(true) {
            while(supportedPreviewResolutionIt.hasNext()) {
                Camera.Size size = supportedPreviewResolutionIt.next();
                int realWidth = size.width;
                int realHeight = size.height;
                int pixels = realWidth * realHeight;
                // only even-sized landscape sizes between 640x480 and 1920x1080 pixels are candidates
                if (pixels >= 640*480 && pixels <= 1920 * 1080 && realHeight <= realWidth && realHeight % 2 == 0 && realWidth % 2 == 0) {
                    double newRatio;
                    if (realWidth > realHeight) {
                        newRatio = (double)realWidth / realHeight;
                    } else {
                        newRatio = (double)realHeight / realWidth;
                    }

                    double newDiff = Math.abs(newRatio - targetRatio);
                    // The first candidate within 0.25 of the target is taken outright. After that,
                    // a candidate replaces the current one when its difference is equal or
                    // smaller. Because ties go to the later, smaller size, a 1080x1920 screen
                    // (target about 1.78) first picks 1920x1080 (difference 0), then switches to
                    // 1280x720 (also 0).
                    if (diff != -1 || !(newDiff <= 0.25D)) {
                        if (diff >= newDiff && newDiff <= 0.25D) {
                            diff = newDiff;
                            result = size;
                        }
                    } else {
                        diff = newDiff;
                        result = size;
                    }
                } else {
                    // Non-candidates are removed through the iterator, which is the only safe way
                    // to remove entries during this loop.
                    supportedPreviewResolutionIt.remove();
                }
            }
            // The outer loop never repeats, because both branches return after the first full
            // pass.
            if (result != null) {
                return new Point(result.width, result.height);
            } else {
                parameters.getPreviewSize();
                return new Point(640, 480);
            }
        }
	}
}
