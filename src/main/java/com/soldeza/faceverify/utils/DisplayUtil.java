/*
 * Dividing the long side by the short side gives the same ratio in portrait and landscape. A zero
 * short side yields Infinity or NaN rather than an exception, because the division is done in
 * float.
 */
package com.soldeza.faceverify.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtil {
    /**
     * The screen's long side over its short side, e.g. 2340x1080 gives 2.17.
     */
    public static float getScreenRate(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        float shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        return longSide / shortSide;
    }
}
