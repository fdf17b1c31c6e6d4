package com.telrano.kandianbao.interf;

/**
 * Taps in a hot-shops row: the star, the call icon, or an area cell of the shop's grid.
 */
public interface OnHeatListener {

    void onStar(int position);

    void onCall(int position);

    void onArea(int gPostion, int cPosition);
}
