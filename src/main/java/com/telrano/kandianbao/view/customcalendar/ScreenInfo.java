package com.telrano.kandianbao.view.customcalendar;

import android.app.Activity;

/**
 * The screen height in pixels, from which the calendar wheels size their text.
 */
public class ScreenInfo {

	private final int height;

	public ScreenInfo(Activity activity) {
		height = activity.getResources().getDisplayMetrics().heightPixels;
	}

	public int getHeight() {
		return height;
	}
}
