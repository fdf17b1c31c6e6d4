/*
 * Receives taps and long presses on file rows, with the row's adapter position.
 */
package com.telrano.kandianbao.localfile;

import android.view.View;

/**
 * 说明：RecycleView的item点击监听
 */
public interface OnFileItemListener {
    public void onItemClick(View view, int position);
    public void onItemLongClick(View view, int position);
}
