/*
 * Replacement for the WaveSideBar library: a column of index letters down a list's side.
 * Touching or sliding along it tells the listener each letter the finger comes to; the touched
 * letter is drawn highlighted.
 */
package com.gjiazhe.wavesidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touching only recolours the letter in place and draws no wave; the library's side bar bends the
 * letters near the finger outward in a wave that follows it as it slides.
 */
public class WaveSideBar extends View {

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String index);
    }

    private static final float TEXT_SP = 12;
    private static final int TEXT_COLOR = Color.GRAY;
    private static final int SELECTED_COLOR = 0xFF0288CE;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] indexItems = new String[0];
    private int selected = -1;
    private OnSelectIndexItemListener listener;

    public WaveSideBar(Context context) {
        this(context, null);
    }

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SP,
                getResources().getDisplayMetrics()));
    }

    public void setIndexItems(String... indexItems) {
        this.indexItems = indexItems.clone();
        selected = -1;
        requestLayout();
        invalidate();
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        float free = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.min(paint.getTextSize() * 1.5f, free / Math.max(1, indexItems.length));
    }

    /** Top of the first letter's row; the column is centred vertically. */
    private float top() {
        return (getHeight() - itemHeight() * indexItems.length) / 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (String item : indexItems) {
            textWidth = Math.max(textWidth, paint.measureText(item));
        }
        int width = (int) (textWidth + paint.getTextSize()) + getPaddingLeft() + getPaddingRight();
        int height = (int) (paint.getTextSize() * 1.5f * indexItems.length) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float top = top();
        float baseline = (paint.descent() + paint.ascent()) / 2f;
        for (int i = 0; i < indexItems.length; i++) {
            paint.setColor(i == selected ? SELECTED_COLOR : TEXT_COLOR);
            canvas.drawText(indexItems[i], getWidth() / 2f, top + itemHeight * (i + 0.5f) - baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indexItems.length == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int index = (int) Math.floor((event.getY() - top()) / itemHeight());
                index = Math.max(0, Math.min(index, indexItems.length - 1));
                if (index != selected) {
                    selected = index;
                    invalidate();
                    if (listener != null) {
                        listener.onSelectIndexItem(indexItems[index]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selected = -1;
                invalidate();
                return true;
            default:
                return false;
        }
    }
}
