package com.sydefen.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides a view by fractions of its own size.
 */
public class AnimUtil {
    private static final long DURATION = 300;

    /** Moves view from (fromX, fromY) to (toX, toY), in multiples of its width and height. */
    public static void doTranslate(View view, float fromX, float toX, float fromY, float toY) {
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        anim.setDuration(DURATION);
        view.startAnimation(anim);
    }
}
