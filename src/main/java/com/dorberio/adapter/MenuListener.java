/*
 * Holds one static menu callback and forwards help and device clicks to it; a new setListener
 * replaces the old one, and clicks with none set are ignored.
 */
package com.dorberio.adapter;

public class MenuListener {

	public static interface MenuCallBack{
		public void onHelpClick();
		public void onDeviceClick();
	}
	
	private static MenuCallBack mListener;

	public static void setListener(MenuCallBack mListener) {
		MenuListener.mListener = mListener;
	}
	
	public static void helpClick() {
		if(mListener != null) {
			mListener.onHelpClick();
		}
	}
	
	public static void deviceClick() {
		if(mListener != null) {
			mListener.onDeviceClick();
		}
	}
}
