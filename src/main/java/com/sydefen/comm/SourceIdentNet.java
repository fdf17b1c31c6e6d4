/*
 * A network stream identity made of a record string, a channel index and a version. isSameIdent
 * compares these to decide whether two identities name the same stream.
 */
package com.sydefen.comm;

public class SourceIdentNet extends SourceIdent {
	
	private String mRecord = null;
	
	private byte mChanIndex = 0;
	
	private int Version = 1;
	
	private boolean playRecord;
	
	private String deviceInfo;
	
	private byte[] mChannelGroupIndex = null;
	
	
	protected SourceIdentNet()
	{
	}
	
	/**
	 * A null string becomes empty and a negative channel index becomes 0, so mRecord is never null
	 * after this constructor.
	 */
	protected SourceIdentNet(String str, byte nChanIndex)
	{
		if(str ==null)
		{
			this.mRecord = new String();
		}
		else
		{
			this.mRecord = new String(str);//使用这个构造函数，防止string对象在外部被改变
		}
		
		if (nChanIndex < 0)
		{
			nChanIndex = 0;
		}
		
		this.mChanIndex = nChanIndex;
	}
	

	public void setPlayRecord(boolean Record) {
		this.playRecord = Record;
	}
	
	public boolean getPlayRecord() {
		return this.playRecord;
	}
	
	/**
	 * src must be a SourceIdentNet whose mRecord is not null. Only the record strings are copied;
	 * the channel, version, play flag, device info and group index are not.
	 */
	@Override
	protected void copy(SourceIdent src)
	{
		// 先调用父类的copy方法，自动copy父类中的成员变量
		super.copy(src);
		
		// copy子类中的特定成员变量
		SourceIdentNet netSource = (SourceIdentNet)src;
		this.mRecord = new String(netSource.mRecord);
	}
	
	@Override
	public byte[] getChannelGroupIdex()
	{
		return this.mChannelGroupIndex;
	}
	
	/**
	 * Keeps the caller's array itself, so later changes to that array show through
	 * getChannelGroupIdex.
	 */
	public void setChannelGroupIndex(byte[] channelGroupIndex)
	{
		this.mChannelGroupIndex = channelGroupIndex;
	}
	
	@Override
	public byte getChanIndex() {
		return mChanIndex;
	}
	
	public void setChanIndex(byte Index) {
		this.mChanIndex = Index;
	}
	
	@Override
	public int getVersion()
	{
		return this.Version;
	}

	@Override
	public void setVersion(int versionSer)
	{
		this.Version = versionSer;
	}
	

	@Override
	public String getDeviceInfo() {
		return this.deviceInfo;
	}
	
	/**
	 * @param deviceInfo the deviceInfo to set
	 */
	@Override
	public void setDeviceInfo(String deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	/**
	 * Two identities match when they are the same object. Otherwise the class and record (ignoring
	 * case) must match, both versions must be equal and nonzero, and for versions 1 and 2 the
	 * channel indexes must match. A playRecord flag on b forces false unless b is this object. For
	 * example, version 1 with records "cam" and "CAM", channel 2 on both and b not playing a
	 * record, gives true.
	 */
	@Override
    public boolean isSameIdent(Object b)
    {
    	boolean bReturn = true;
    	
    	if(this == b)
    	{
    		bReturn = true;
    	}
    	else if(b == null || b.getClass() != this.getClass())
    	{
    		bReturn = false;
    	}
    	else
    	{
    		SourceIdentNet net = (SourceIdentNet) b;
    		
    		if(!net.mRecord.equalsIgnoreCase(this.mRecord))
    		{
    			bReturn = false;//记录不同，不相同码流
    		}
    		//优先判断
    		else if(net.Version != this.Version || this.Version == 0)
    		{
    			bReturn = false;
    		}
    		else
    		{
    			if(this.Version == 1)
    			{
    				if(net.mChanIndex != this.mChanIndex)
    				{
    					bReturn = false;
    				}
    			}
    			else if(this.Version == 2)
    			{
    				if(net.mChanIndex != this.mChanIndex)
    				{
    					bReturn = false;
    				}
    			}
    		}
    		
    		if(net.playRecord)
    		{
    			bReturn = false;
    		}
    	}

    	return bReturn;
    }

}
