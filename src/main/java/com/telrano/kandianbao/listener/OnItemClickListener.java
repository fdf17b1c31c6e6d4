package com.telrano.kandianbao.listener;

import android.view.View;

import com.telrano.kandianbao.localfile.OnFileItemListener;

/**
 * Click on a cell of the viewing history grid. It is the local files grid's item listener with
 * long presses ignored, so the history grid can use the same adapter base and holder.
 */
public interface OnItemClickListener extends OnFileItemListener {

    void onItemClick(View view, int position);

    @Override
    default void onItemLongClick(View view, int position) {
    }
}
