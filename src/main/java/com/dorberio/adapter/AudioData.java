/*
 * Pairs an audio frame's byte array with a one-byte channel id. The array reference is stored as
 * passed, not copied.
 */
package com.dorberio.adapter;

public class AudioData {
	private byte[] mFrameData = null;
	private byte mChannelId = 0;

	public AudioData(byte[] frameData) {
		 mFrameData = frameData;
	}
	
	public AudioData(byte[] frameData, byte channelId) {
		 mFrameData = frameData;
		 mChannelId = channelId;
	}

	public byte[] getFrameData() {
		return mFrameData;
	}
	
	public byte getChannelId() {
		return mChannelId;
	}

	public int getSize() {
		if(mFrameData == null) {
			return 0;
		}
		return mFrameData.length;
	}
}
