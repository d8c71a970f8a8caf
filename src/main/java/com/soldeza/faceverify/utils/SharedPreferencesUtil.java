/*
 * Reads values from the private face_verify preferences file, choosing the typed getter from the
 * runtime class of the default value.
 */
package com.soldeza.faceverify.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the SDK's saved settings.
 */
public class SharedPreferencesUtil {
    public static final String FILE_NAME = "face_verify";

    private final SharedPreferences preferences;

    public SharedPreferencesUtil(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns the value saved under key, read as the type of defaultObject, or defaultObject when
     * none is saved.
     */
    public Object getSharedPreference(String key, Object defaultObject) {
        // Example: getSharedPreference("quality_save", 0) takes the Integer branch and returns a
        // boxed int.
        if (defaultObject instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return preferences.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return preferences.getLong(key, (Long) defaultObject);
        }
        // A String default, a null default and any other type, such as a Double, are all read as a
        // string. A stored value of a different type makes the SharedPreferences getter throw
        // ClassCastException.
        return preferences.getString(key, defaultObject == null ? null : defaultObject.toString());
    }
}
