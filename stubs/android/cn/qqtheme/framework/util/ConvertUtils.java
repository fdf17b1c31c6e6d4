/*
 * Replacement for the WheelPicker library's unit helper.
 */
package cn.qqtheme.framework.util;

import android.content.Context;

public class ConvertUtils {

    /** Density-independent pixels to whole pixels, rounded. */
    public static int toPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
