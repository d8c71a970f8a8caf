/*
 * Sets the screen brightness of one activity's window from a 0–255 progress value, without
 * changing the system-wide setting.
 */
package hardware;

import android.app.Activity;
import android.util.Log;
import android.view.WindowManager;

public class BrightnessUtils {

    public static void setBrightness(Activity activity,  int progress) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Scales progress linearly to the window's 0.0–1.0 brightness range: 255 gives 1.0 and 128
        // gives about 0.502; values outside 0–255 are not clamped here.
        lp.screenBrightness = progress * (1f / 255f);
        Log.d("BrightnessUtils", new StringBuilder("set  lp.screenBrightness == ").append(lp.screenBrightness).toString());
        // Editing the attributes object alone changes nothing on screen; writing it back is what
        // applies the brightness.
        activity.getWindow().setAttributes(lp);

    }
}
