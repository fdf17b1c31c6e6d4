/*
 * Wraps one static ProgressDialog. An init method creates it, optionally showing it at once, and
 * setMessage, setTitle, show and dismiss then act on it. Calls made before any init are ignored.
 * show and dismiss check isShowing, so repeated calls have no effect. A later init replaces the
 * reference without dismissing the previous dialog.
 */
package com.dorberio.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MyProgressDialog {
	
	private static ProgressDialog progressDialog;
	
	public static void initMyProgressDialog(Context context) {
		progressDialog = new ProgressDialog(context);
	}
	
	public static void initMyProgressDialog(Context context,String title,String message,boolean indeterminate,boolean cancelable,DialogInterface.OnCancelListener onCancel,boolean isShow) {
		// With isShow set, ProgressDialog.show builds and displays the dialog in one call;
		// otherwise it is configured but stays hidden until show().
		if(isShow) {
			progressDialog = ProgressDialog.show(context, title, message, indeterminate, cancelable, onCancel);
		} else {
			progressDialog = new ProgressDialog(context);
			progressDialog.setTitle(title);
			progressDialog.setMessage(message);
			progressDialog.setIndeterminate(indeterminate);
			progressDialog.setCancelable(cancelable);
			progressDialog.setOnCancelListener(onCancel);
		}
	}
	
	public static void setMessage(String message) {
		if(progressDialog != null) {
			progressDialog.setMessage(message);
		}
	}
	
	public static void setTitle(String title) {
		if(progressDialog != null) {
			progressDialog.setTitle(title);
		}
	}
	
	public static void show() {
		if(progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}
	
	public static void dismiss() {
		if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
}
