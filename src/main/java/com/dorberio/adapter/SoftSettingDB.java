/*
 * Stores five boolean settings in the "systemParam" preferences, indexed by position in
 * settingKeys. Reading with a Context also remembers that context, so the no-argument getter works
 * afterwards. Calling the no-argument getter before any context is set passes null and throws
 * NullPointerException.
 */
package com.dorberio.adapter;

import android.content.Context;
import android.content.SharedPreferences;

public class SoftSettingDB {

	private static Context mContext;
	
	/**
	 * The array order fixes the index of each value in the arrays that saveParam_System takes and
	 * getParam_System returns.
	 */
	private static final String[] settingKeys = new String[]{
		"softsetting_isFour",
		"softsetting_isRealTime",
		"softsetting_isAutoPlay",
		"softsetting_isHomePlay",
		"video_style"
	};
	
	public static void setContext(Context context){
		mContext = context;
	}
	
	/**
	 * params needs at least five entries; a shorter array throws ArrayIndexOutOfBoundsException
	 * before commit, so nothing is written.
	 */
	public static void saveParam_System(Context context, boolean[] params){
	    SharedPreferences sp = context.getSharedPreferences("systemParam", Context.MODE_PRIVATE);
	    SharedPreferences.Editor spe = sp.edit();
	    spe.putBoolean(settingKeys[0], params[0]);
	    spe.putBoolean(settingKeys[1], params[1]);
	    spe.putBoolean(settingKeys[2], params[2]);
	    spe.putBoolean(settingKeys[3], params[3]);
	    spe.putBoolean(settingKeys[4], params[4]);
	    spe.commit();
	}
	
	public static boolean[] getParam_System(Context context){
		mContext = context;
		SharedPreferences sp = context.getSharedPreferences("systemParam", Context.MODE_PRIVATE);
		if(sp != null){
			boolean[] params = new boolean[5];
			params[0] = sp.getBoolean(settingKeys[0], false);
			params[1] = sp.getBoolean(settingKeys[1], false);
			params[2] = sp.getBoolean(settingKeys[2], false);
			params[3] = sp.getBoolean(settingKeys[3], false);
			// Defaults are false for the first four keys and true for "video_style" at index 4.
			params[4] = sp.getBoolean(settingKeys[4], true);
			
			return params;
		}
		return null;
	}
	
	public static boolean[] getParam_System() {
		return getParam_System(mContext);
	}
	
}
