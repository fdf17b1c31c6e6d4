package com.telrano.kandianbao.util;

import android.util.Log;

import com.telrano.kandianbao.application.App;

/**
 * Log shortcuts; the one-argument form logs under the app's tag.
 */
public class L {

    public static boolean isDebug = true;

    public static void e(String msg) {
        if (isDebug) Log.e(App.TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (isDebug) Log.v(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug) Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug) Log.d(tag, msg);
    }
}
