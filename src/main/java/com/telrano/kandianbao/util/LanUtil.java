package com.telrano.kandianbao.util;

import android.content.Context;

/**
 * Tells whether the app runs in a Chinese locale.
 */
public class LanUtil {

    public static boolean isChinese(Context context) {
        return "zh".equals(context.getResources().getConfiguration().locale.getLanguage());
    }
}
