/*
 * Integer codes for the stream kinds: main 0, sub 1, playback 2 and mode switch 3.
 */
package com.sydefen.comm;

class OWSP_StreamType {
	/**
	 * 主码流
	 */
	static int OWSP_STREAM_MAIN = 0;
	/**
	 * 副码流
	 */
	static int OWSP_STREAM_SUB = 1;
	/**
	 * 回放码流
	 */
	static int OWSP_STREAM_VOD = 2;
	
	/**
	 * 模式切换码流
	 */
	static int OWSP_MODE_SETTING = 3;
}
