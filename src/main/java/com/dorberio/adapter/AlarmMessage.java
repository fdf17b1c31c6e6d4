/*
 * Serializable value holder for two kinds of message: a numeric type with text, or an alarm
 * described by four strings (info, record name, channel id, time). Each constructor fills only its
 * own group of fields.
 */
package com.dorberio.adapter;

import java.io.Serializable;

public class AlarmMessage implements Serializable {
	
	private int m_type;  
	private String m_message;
	
	public AlarmMessage(int type, String message){
		m_type = type;
		m_message = message;
	}

	/**
	 * Leaves m_type at 0 and m_message null, so type() and message() report those defaults for
	 * alarm messages.
	 */
	public AlarmMessage(String _alarminfo, String _recordName, String _channelId, String _alarmTime){
		alarminfo = _alarminfo;
		recordName = _recordName;
		channelId = _channelId;
		alarmTime = _alarmTime;
	}
	public String alarminfo(){
		return alarminfo;
	}
	public String recordName(){
		return recordName;
	}
	public String channelId(){
		return channelId;
	}
	public String alarmTime(){
		return alarmTime;
	}
	
	public int type(){
		return m_type;
	}
	
	public String message(){
		return m_message;
	}
	private String alarminfo;
	private String recordName;
	private String channelId;
	private String alarmTime;
}
