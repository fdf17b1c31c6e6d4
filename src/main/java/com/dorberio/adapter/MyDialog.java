/*
 * Builds and shows alert dialogs with one or two buttons and keeps the last one shown in a static
 * field, so each new request first dismisses a dialog still on screen. Every method casts the
 * context to Activity and returns without showing anything if that activity is finishing. Button
 * callbacks report 1 for the positive button and 2 for the negative one.
 */
package com.dorberio.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class MyDialog {

	private static AlertDialog.Builder alertDialog;
	/**
	 * Only one dialog is tracked at a time; each show overwrites this reference.
	 */
	private static Dialog dialog;
	
	public interface OnMyDialogCallBack{
		public void OnButtonClick(int id);
	}
	
	public static void initMyDialogBy1Buttoon(Context context,String title,String msg,boolean isCancel,String oKbuttonStr){
		// The cast runs before the try block, so a context that is not an Activity throws
		// ClassCastException here.
		if(((Activity) context).isFinishing()) {
			return;
		}
		
		// Only this variant catches exceptions raised while building or showing, printing them
		// instead of passing them on.
		try {
			if(dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			
			alertDialog = new AlertDialog.Builder(context);
			alertDialog.setTitle(title);
			alertDialog.setMessage(msg);
			alertDialog.setCancelable(isCancel);
			alertDialog.setPositiveButton(oKbuttonStr, new android.content.DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

				}
			});
			dialog = alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void initMyDialogBy1Buttoon(Context context,String title,String msg,boolean isCancel,String oKbuttonStr,final OnMyDialogCallBack clickListener){
		if(((Activity) context).isFinishing()) {
			return;
		}
		if(dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		alertDialog = new AlertDialog.Builder(context);
		alertDialog.setTitle(title);
		alertDialog.setMessage(msg);
		alertDialog.setCancelable(isCancel);
		alertDialog.setPositiveButton(oKbuttonStr, new android.content.DialogInterface.OnClickListener() {

			// The positive button reports 1 to the caller; this variant makes no explicit dismiss
			// call before it.
			public void onClick(DialogInterface dialog, int which) {
				clickListener.OnButtonClick(1);
			}
		});
		dialog = alertDialog.show();
	}
	
	public static void initMyDialogBy2Buttoon(Context context,String title,String msg,boolean isCancel,String oKbuttonStr,String cancelButtonStr,final OnMyDialogCallBack clickListener){
		if(((Activity) context).isFinishing()) {
			return;
		}
		if(dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		alertDialog = new AlertDialog.Builder(context);
		alertDialog.setTitle(title);
		alertDialog.setMessage(msg);
		alertDialog.setCancelable(isCancel);
		alertDialog.setPositiveButton(oKbuttonStr, new android.content.DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// The dialog is dismissed before the callback runs, so the callback sees it
				// already closing.
				dialog.dismiss();
				clickListener.OnButtonClick(1);
			}
		});
		alertDialog.setNegativeButton(cancelButtonStr, new android.content.DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				clickListener.OnButtonClick(2);
			}
		});
		dialog = alertDialog.show();
	}
}
