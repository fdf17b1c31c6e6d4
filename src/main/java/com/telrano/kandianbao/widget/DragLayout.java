package com.telrano.kandianbao.widget;

import android.content.Context;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

/**
 * The main screen's layout with its side menu, which the tabs open.
 */
public class DragLayout extends DrawerLayout {

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void open() {
        openDrawer(GravityCompat.START);
    }

    public void close() {
        closeDrawer(GravityCompat.START);
    }
}
