package com.dorberio.adapter;

public class EyeFrameData {
	public static enum FrameType {
		FrameI,FrameP,
	}
	
	/**
	 * Both constructors overwrite this default, so the type is whatever the caller passed; if that
	 * is null, isFrameI returns false.
	 */
	private FrameType mType = FrameType.FrameP;
	private byte[] mFrameData = null;
	private byte mChannelId = 0;

	public EyeFrameData(FrameType type, byte[] frameData) {
		mType = type;
		mFrameData = frameData;
	}
	
	public EyeFrameData(FrameType type, byte[] frameData, byte channelId) {
		mType = type;
		mFrameData = frameData;
		mChannelId = channelId;
	}

	public FrameType getType() {
		return mType;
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

	public boolean isFrameI() {
		return (mType == FrameType.FrameI);
	}
}
