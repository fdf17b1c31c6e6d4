/*
 * Pages the PTZ pop-up's views in a ViewPager. Each view serves as its own key object, and
 * isViewFromObject compares by identity. A null list yields zero pages.
 */
package com.telrano.kandianbao.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager over a fixed list of views (the pages of the live view's PTZ pop-up).
 */
public class VPAdapter extends PagerAdapter {

    private final ArrayList<View> views;

    public VPAdapter(ArrayList<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Casts the key back to the view; this works because instantiateItem returned the view
        // itself.
        container.removeView((View) object);
    }
}
