/*
 * Pairs a device name and channel with the time the object was built, so two play requests can be
 * ordered by creation.
 */
package com.dorberio.adapter;

public class PlayInfo {

	public String deviceName;
	public int channel;
	
	private long createTime;
	
	public PlayInfo(String deviceName,int channel) {
		this.deviceName = deviceName;
		this.channel = channel;
		createTime = System.currentTimeMillis();
	}
	
	/**
	 * True when this object was created strictly earlier; equal millisecond stamps give false in
	 * both directions.
	 */
	public boolean isOlderThan(PlayInfo playInfo) {
		return playInfo.createTime > createTime;
	}
}
