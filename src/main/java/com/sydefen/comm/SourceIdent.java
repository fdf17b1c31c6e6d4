/*
 * Base type for a stream source identity. Most accessors here are defaults that return null, 0 or
 * false, or that do nothing, and SourceIdentNet overrides them. The static factories build
 * SourceIdentNet instances.
 */
package com.sydefen.comm;

public class SourceIdent {
	private String mRecordName = null;
	
	public SourceIdent()
	{
		
	}
	
	public boolean isNet()
	{
		boolean bReturn = false;
		
		bReturn = this instanceof SourceIdentNet;
		
		return bReturn;
	}
	
	/**
	 * Always returns null.
	 */
	public static SourceIdent createSourceIdent(String strDevid)
	{
		return (null);
	}
	
	/**
	 * A null or empty string yields null. Anything else becomes a SourceIdentNet with that
	 * channel, and its constructor turns a negative index into 0.
	 */
	public static SourceIdent createSourceIdent(String str, byte nChannelIdx)
	{
		SourceIdent sourceIdent = null;
		
		if(str == null || str.length() == 0)
		{
			sourceIdent = null;
		}
		else
		{
			sourceIdent = new SourceIdentNet(str, nChannelIdx);
		}
		
		return sourceIdent;
	}
	
	/**
	 * copy carries over only the record strings, so the result keeps the defaults for version,
	 * play flag, device info and group index. src must not be null.
	 */
	public static SourceIdentNet createSourceIdent(SourceIdentNet src, byte nChannelIdx)
	{
		SourceIdentNet sourceIdent = new SourceIdentNet();

		
		sourceIdent.copy(src);
		
		sourceIdent.setChanIndex(nChannelIdx);
		
		return sourceIdent;
	}

	
	
	
	
	public String getTitle()
	{
		return this.mRecordName;
	}

	/**
	 * str must not be null, because new String(null) throws a NullPointerException.
	 */
	public void setRecordName(String str)	
	{
		this.mRecordName = new String(str);
	}
	
	public boolean isSameIdent(Object ident)
	{
		return false;
	}
	
	
	public int getVersion()
	{
		return 0;
	}

	public void setVersion(int versionSer)
	{
		
	}

	/**
	 * @return the RecordName
	 */
	public String getRecordName() {
		return mRecordName;
	}


	public String getDeviceInfo()
	{
		return null;
	}

	public byte getChanIndex() {
		return 0;
	}
	
	protected void copy(SourceIdent src)
	{
		if(src.mRecordName != null)
		{
			mRecordName = new String(src.mRecordName);
		}
		else
		{
			this.mRecordName = null;
		}
	}

	public void setPlayRecord(boolean record)
	{
		
	}
	
	public boolean getPlayRecord()
	{
		return false;
	}

	public void setDeviceInfo(String deviceInfo) {
		
	}

	public void setChannelGroupIndex(byte[] channelGroupIndex) {
		
	}

	public byte[] getChannelGroupIdex() {
		return null;
	}
}
