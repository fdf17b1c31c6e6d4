package com.telrano.kandianbao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.telrano.kandianbao.R;

/**
 * An image that is clipped in the shape of a rounded rectangle.
 */
public class RoundImageView extends HoverImageView {
	private float radius = 10.0f;

	/**
	 * This constructor skips setup, so the radius stays at 10.
	 */
	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setup(attrs);
	}

	protected void setup(AttributeSet attrs_) {
		TypedArray sattrs = getContext().obtainStyledAttributes(attrs_,
				R.styleable.RoundImageView);
		// Reads index 1 of the RoundImageView styleable and keeps the current radius when the
		// attribute is absent.
		radius = sattrs.getDimension(1,
				radius);
		sattrs.recycle();
	}

	@Override
	public void buildBoundPath(Path path) {
		path.reset();
		int w = getWidth();
		int h = getHeight();

		// Clamps the radius to half the shorter side, e.g. 40x100 with radius 30 gives 20. The
		// configured radius is kept, so the corners grow back after a resize.
		float r = Math.min(radius, Math.min(w, h) * 0.5f);

		RectF rect = new RectF(0, 0, w, h);
		path.addRoundRect(rect, r, r, Path.Direction.CW);

	}

	@Override
	public void buildBorderPath(Path path) {
		path.reset();
		// Insets by half the stroke so a centred border stays inside the view; a border of 4 gives
		// an inset of 2.
		float inset = getBorderWidth() * 0.5f;
		int w = getWidth();
		int h = getHeight();

		float r = Math.min(radius, Math.min(w, h) * 0.5f);

		RectF rect = new RectF(inset, inset, w - inset, h - inset);
		path.addRoundRect(rect, r, r, Path.Direction.CW);
	}
}
