package com.telrano.kandianbao.interf;

/**
 * Called when the "more" button of a period row is tapped, with the row's position.
 */
public interface OnMoreClick {
    void onMore(int position);
}
