/*
 * Picks a DeviceSetting from the given array. When the array is null or empty, or no element is
 * chosen, it falls back to a freshly constructed DeviceSetting.
 */
package com.soldeza.faceverify.utils;

import android.os.Build;

import camera.DeviceSetting;

public class DeviceSettingUtil {

    public static DeviceSetting getPropertyDeviceSetting(DeviceSetting[] list) {
        DeviceSetting setting = null;
        int curSdk;
        if (list != null) {
            // Build.VERSION.SDK holds the API level as a string, and parsing it gives the number
            // checked in the loop.
            curSdk = Integer.parseInt(Build.VERSION.SDK);
            for (DeviceSetting ds : list) {
                // supported SDK range is 0..100
                if (curSdk >= 0 && curSdk <= 100) {
                    setting = ds;
                    break;
                }
            }
        }
        if (setting == null) {
            setting = new DeviceSetting();
        }
        return setting;
    }
}
