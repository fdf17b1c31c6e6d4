/*
 * Pairs a title with an optional drawable. The constructors fill the title from a string resource
 * id or from given text, and fill the drawable from a resource id or a ready object. The drawable
 * is left null when no drawable is passed.
 */
package com.telrano.kandianbao.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ActionItem {
    public Drawable mDrawable;
    public CharSequence mTitle;
    public ActionItem(Context context, int resId) {
        this.mTitle = context.getResources().getText(resId);
    }

    public ActionItem(Context context, CharSequence title) {
        this.mTitle = title;
    }

    public ActionItem(Context context, int resId, int drawable) {
        this.mTitle = context.getResources().getText(resId);
        this.mDrawable = context.getResources().getDrawable(drawable);
    }
    public ActionItem(Drawable drawable, CharSequence title) {
        this.mDrawable = drawable;
        this.mTitle = title;
    }
}
