/*
 * A Gallery that turns each fling into a single arrow-key step, so a swipe moves by one item
 * rather than by the base fling handling.
 */
package com.dorberio.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class IGallery extends Gallery {

	public IGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}

	public IGallery(Context context) {
		super(context);
	}

	public IGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * True when the finger moved right, that is, when e2 lies right of e1.
	 */
	private boolean isScrollingLeft(MotionEvent e1,MotionEvent e2) {
		return e2.getX() > e1.getX();
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		int keyCode;
		if (isScrollingLeft(e1, e2)) {
        	// 21 and 22 are KeyEvent.KEYCODE_DPAD_LEFT and KEYCODE_DPAD_RIGHT: a rightward drag
        	// steps left, and a leftward drag steps right.
        	keyCode = 21;
        } else {
        	keyCode = 22;
        }
        this.onKeyDown(keyCode, null);
        return true;
	}

}
