/*
 * Stand-in for the EZVIZ cloud SDK's log helper: writes to the Android log.
 */
package com.videogo.util;

import android.util.Log;

public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
