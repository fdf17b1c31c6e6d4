/*
 * Integer codes for the kind of stream payload: 0 video, 1 audio, 2 mixed.
 */
package com.dorberio.adapter;

public class OWSP_StreamDataType {

	public static int OWSP_VIDEO_DATA = 0;
	public static int OWSP_AUDIO_DATA = 1;
	public static int OWSP_MIXED_DATA = 2;
}
