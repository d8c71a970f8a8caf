/*
 * Returns its argument itself, so the check can wrap an assignment inline.
 */
package com.soldeza.faceverify.utils;

public class Utils {
    /**
     * Returns obj, or throws NullPointerException with message when it is null.
     */
    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }
}
