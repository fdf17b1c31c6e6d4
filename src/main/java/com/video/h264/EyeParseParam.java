/*
 * Carries a byte buffer and its read and write positions into a parsing step, and lets the parser
 * record where reading should resume.
 */
package com.video.h264;

public class EyeParseParam {
	
	private byte[] mBuffer = null;
	private int mPosRead = 0;
	private int mPosWrite = 0;
	private int mNewPosRead = 0;

	public EyeParseParam(byte[] aBuffer, int posRead, int posWrite) {
		setBuffer(aBuffer, posRead, posWrite);
	}
	
	/**
	 * Leaves the buffer null and all positions at 0 until setBuffer is called.
	 */
	public EyeParseParam() {
	}
	
	/**
	 * Stores the array reference without copying it, so later writes by the caller are visible
	 * here.
	 */
	public void setBuffer(final byte[] buffer, int posRead, int posWrite)
	{
		mBuffer = buffer;
		mPosRead = posRead;
		mPosWrite = posWrite;
	}
	
	public byte[] getBuffer()
	{
		return mBuffer;
	}
	
	public int getPosRead()
	{
		return mPosRead;
	}
	
	public int getPosWrite()
	{
		return mPosWrite;
	}
	
	public int getNewPosRead()
	{
		return mNewPosRead;
	}
	
	public void setNewPosRead(int newposRead)
	{
		mNewPosRead = newposRead;
	}
}
