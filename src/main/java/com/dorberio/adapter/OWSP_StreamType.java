/*
 * Integer codes for stream selection: 0 main, 1 sub, 2 on-demand playback, 3 setting mode.
 */
package com.dorberio.adapter;

public class OWSP_StreamType {
	
	/**
	 * 主码流
	 */
	public static int OWSP_STREAM_MAIN = 0;
	/**
	 * 子码流
	 */
	public static int OWSP_STREAM_SUB = 1;
	/**
	 * 点播码流
	 */
	public static int OWSP_STREAM_VOD = 2;
	public static int OWSP_MODE_SETTING = 3;
}
