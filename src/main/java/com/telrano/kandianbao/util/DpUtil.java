package com.telrano.kandianbao.util;

import android.content.Context;

/**
 * dp to pixels for the current screen.
 */
public class DpUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
