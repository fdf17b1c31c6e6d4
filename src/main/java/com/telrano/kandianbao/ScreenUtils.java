package com.telrano.kandianbao;

import android.content.Context;

/**
 * Screen size in pixels, used to size the pop-up windows.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
