/*
 * NO_WRAP keeps the output on one line, so it sits unbroken inside ResultFetcher's data: URL.
 */
package com.soldeza.faceverify.utils;

import android.util.Base64;

/**
 * Standard Base64 without line breaks, for SDKs that lack java.util.Base64.
 */
public class Base64Utils {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
