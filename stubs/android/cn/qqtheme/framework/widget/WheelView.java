/*
 * Replacement for the WheelPicker library's wheel: a vertical list of texts with the selected
 * one in the middle. Dragging moves the selection one item per item height, tapping an item
 * selects it; when the finger lifts on a new item the listener hears its index. Setting the
 * index from code does not call the listener.
 */
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Each finger move jumps the selection by whole items and redraws at once, with no scroll
 * animation and no fling; the library's wheel scrolls smoothly and keeps turning for a while after
 * a fling.
 */
public class WheelView extends View {

    public interface OnItemSelectListener {
        void onSelected(int index);
    }

    private static final int VISIBLE_ITEMS = 5;
    private static final int SELECTED_COLOR = 0xFF0288CE;
    private static final int OTHER_COLOR = Color.GRAY;
    private static final float DEFAULT_TEXT_SP = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private String[] items = new String[0];
    private int selectedIndex;
    private boolean cycleDisable;
    private OnItemSelectListener listener;
    private float downY;
    private int downIndex;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setTextSize(DEFAULT_TEXT_SP);
    }

    public void setItems(String[] items) {
        this.items = items.clone();
        selectedIndex = Math.max(0, Math.min(selectedIndex, this.items.length - 1));
        requestLayout();
        invalidate();
    }

    public void setSelectedIndex(int index) {
        if (index >= 0 && index < items.length) {
            selectedIndex = index;
            invalidate();
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** Text size in scaled pixels (sp). */
    public void setTextSize(float size) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    /** True stops the wheel at its first and last item instead of going round. */
    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    private int itemHeight() {
        return (int) (paint.getTextSize() * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (String item : items) {
            textWidth = Math.max(textWidth, paint.measureText(item));
        }
        int width = (int) textWidth + (int) paint.getTextSize() * 2 + getPaddingLeft() + getPaddingRight();
        int height = itemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.length == 0) {
            return;
        }
        int itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float baseline = (paint.descent() + paint.ascent()) / 2f;
        for (int offset = -VISIBLE_ITEMS / 2; offset <= VISIBLE_ITEMS / 2; offset++) {
            int index = step(selectedIndex, offset);
            if (index < 0 || (offset != 0 && index == selectedIndex)) {
                continue;
            }
            paint.setColor(offset == 0 ? SELECTED_COLOR : OTHER_COLOR);
            canvas.drawText(items[index], getWidth() / 2f, centerY + offset * itemHeight - baseline, paint);
        }
    }

    /** The index the given number of steps away, or -1 past an end of a non-cycling wheel. */
    private int step(int from, int steps) {
        int to = from + steps;
        if (to >= 0 && to < items.length) {
            return to;
        }
        if (cycleDisable) {
            return -1;
        }
        return ((to % items.length) + items.length) % items.length;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.length == 0) {
            return false;
        }
        int itemHeight = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downIndex = selectedIndex;
                break;
            case MotionEvent.ACTION_MOVE:
                moveTo(Math.round((downY - event.getY()) / itemHeight));
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getY() - downY) < touchSlop) {
                    moveTo(Math.round((event.getY() - getHeight() / 2f) / itemHeight));
                } else {
                    moveTo(Math.round((downY - event.getY()) / itemHeight));
                }
                if (selectedIndex != downIndex && listener != null) {
                    listener.onSelected(selectedIndex);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                return false;
        }
        return true;
    }

    /** Selects the item the given number of steps from where the touch began. */
    private void moveTo(int steps) {
        int index = step(downIndex, steps);
        if (index < 0) {
            index = steps < 0 ? 0 : items.length - 1;
        }
        if (index != selectedIndex) {
            selectedIndex = index;
            invalidate();
        }
    }
}
