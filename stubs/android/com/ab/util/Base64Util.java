/*
 * Replacement for the andbase Base64 helper (not served by any registry): Base64 of the string's
 * UTF-8 bytes, without line breaks.
 */
package com.ab.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Base64Util {

    public static String encode(String s) {
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
