package com.telrano.kandianbao.view.customcalendar;

/**
 * The items a WheelView shows.
 */
public interface WheelAdapter {

	/** Number of items. */
	int getItemsCount();

	/** Text of item index, or null outside the items. */
	String getItem(int index);

	/** Longest item text in characters, or -1 when not known. */
	int getMaximumLength();
}
