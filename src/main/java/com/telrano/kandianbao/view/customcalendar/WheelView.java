package com.telrano.kandianbao.view.customcalendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telrano.kandianbao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: shows the adapter's items in a column with the current one in the middle band,
 * and moves by dragging up or down (or by tapping a row above or below the middle).
 */
public class WheelView extends View {

	/** Text size of the items in pixels; WheelMain sets it from the screen height. */
	public static int TEXT_SIZE = 24;

	/** A drag shorter than this (in pixels) counts as a tap. */
	private static final int TAP_SLOP = 8;

	private WheelAdapter adapter;
	private int currentItem;
	private int visibleItems = 5;
	private boolean cyclic;
	private String label;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Drawable bgDrawable;
	private Drawable centerDrawable;

	/** How far the items are dragged from rest, in pixels (down is positive). */
	private int scrollOffset;
	private float lastY;
	private float downY;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		itemPaint.setColor(Color.GRAY);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		valuePaint.setColor(Color.BLACK);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		bgDrawable = context.getResources().getDrawable(R.drawable.wheel_bg);
		centerDrawable = context.getResources().getDrawable(R.drawable.wheel_val);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		int count = getCount();
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Selects item index: a cyclic wheel wraps it round, another one keeps it within the items.
	 * The changing listeners hear of every real change.
	 */
	public void setCurrentItem(int index) {
		int count = getCount();
		if (count == 0) {
			return;
		}
		if (cyclic) {
			index = ((index % count) + count) % count;
		} else {
			index = Math.max(0, Math.min(count - 1, index));
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/** Text shown to the right of the current item, such as a unit. */
	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int getCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int getItemHeight() {
		return TEXT_SIZE * 2;
	}

	private float getMaxTextWidth() {
		float max = 0;
		for (int i = 0; i < getCount(); i++) {
			String item = adapter.getItem(i);
			if (item != null) {
				max = Math.max(max, valuePaint.measureText(item));
			}
		}
		return max;
	}

	private float getLabelWidth() {
		return label == null ? 0 : valuePaint.measureText(label) + TEXT_SIZE / 4f;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		itemPaint.setTextSize(TEXT_SIZE);
		valuePaint.setTextSize(TEXT_SIZE);
		int width = (int) (getMaxTextWidth() + getLabelWidth()) + TEXT_SIZE + getPaddingLeft() + getPaddingRight();
		int height = visibleItems * getItemHeight() + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int itemHeight = getItemHeight();
		int centerY = getHeight() / 2;
		bgDrawable.setBounds(0, 0, width, getHeight());
		bgDrawable.draw(canvas);
		centerDrawable.setBounds(0, centerY - itemHeight / 2, width, centerY + itemHeight / 2);
		centerDrawable.draw(canvas);

		int count = getCount();
		if (count == 0) {
			return;
		}
		float labelWidth = getLabelWidth();
		float textX = (width - labelWidth) / 2f;
		float baseline = -(valuePaint.ascent() + valuePaint.descent()) / 2f;
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollOffset + baseline;
			canvas.drawText(text, textX, y, i == 0 ? valuePaint : itemPaint);
		}
		if (label != null) {
			canvas.drawText(label, textX + getMaxTextWidth() / 2f + labelWidth / 2f, centerY + baseline, valuePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getCount() == 0) {
			return false;
		}
		int itemHeight = getItemHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = downY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			scrollOffset += (int) (event.getY() - lastY);
			lastY = event.getY();
			// Dragging down by more than half a row brings in the item above, and the other way.
			while (scrollOffset > itemHeight / 2 && (cyclic || currentItem > 0)) {
				setCurrentItem(currentItem - 1);
				scrollOffset -= itemHeight;
			}
			while (scrollOffset < -itemHeight / 2 && (cyclic || currentItem < getCount() - 1)) {
				setCurrentItem(currentItem + 1);
				scrollOffset += itemHeight;
			}
			scrollOffset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, scrollOffset));
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			if (Math.abs(event.getY() - downY) < TAP_SLOP) {
				setCurrentItem(currentItem + Math.round((event.getY() - getHeight() / 2f) / itemHeight));
			}
			scrollOffset = 0;
			invalidate();
			return true;
		case MotionEvent.ACTION_CANCEL:
			scrollOffset = 0;
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
