/*
 * Reuses one static Toast, so new messages replace its text instead of queuing separate toasts.
 * The first call creates it from the given context; later calls reuse it and ignore their context.
 */
package com.dorberio.adapter;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	
	protected static Toast toast = null;
	private static long oneTime=0;
	private static long twoTime=0;
    private static String oldMsg;
	
	public static void showToast(Context context,String text){
        if(toast==null){
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            toast.show();
            oneTime=System.currentTimeMillis();
            }else{
                    twoTime=System.currentTimeMillis();
                    // The same text as last time is shown again only if the clock advanced since
                    // the previous call; new text is stored and swapped in.
                    if(text.equals(oldMsg)){
                            if(twoTime-oneTime>0){
                                    toast.show();
                            }
                    }else{
                            // oldMsg is set only here, so the text from the very first call is not
                            // recorded, and repeating it takes this branch.
                            oldMsg = text;  
                            toast.setText(text);
                            toast.show();
                    }
            }
            oneTime=twoTime;
	}
	
	public static void showToast(Context context, int resId) {
		showToast(context, context.getString(resId));
	}
}
