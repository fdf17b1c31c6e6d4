/*
 * Describes a time range as twelve int fields, six for the start and six for the end, each split
 * into year, month, day, hour, minute and second. The class has getters but no setters, so values
 * are fixed once the object is constructed.
 */
package com.telrano.kandianbao.bean;

public class PlayBackTime   
{   
	private int nStartYear;
	private int nStartMonth;
	private int nStartDay;
	private int nStartHour;
	private int nStartMin;
	private int nStartSecond;
	  
	private int nEndYear;
	private int nEndMonth;
	private int nEndDay;
	private int nEndHour;
	private int nEndMin;
	private int nEndSecond;
	  
	/**
	 * Sets every field to zero explicitly, which matches Java's default for int fields, so an
	 * instance built here reads 0 for each part of both ends.
	 */
	public PlayBackTime()
	{
		 nStartYear = 0;
		 nStartMonth = 0;
		 nStartDay = 0;
		 nStartHour = 0;
		 nStartMin = 0;
		 nStartSecond = 0;
		  
		 nEndYear = 0;
		 nEndMonth = 0;
		 nEndDay = 0;
		 nEndHour = 0;
		 nEndMin = 0;
		 nEndSecond = 0;
	}
	
	/**
	 * Copies the twelve arguments as given, with no range check, so a month of 13 or an end before
	 * the start is stored unchanged.
	 */
	public PlayBackTime(int nStartYear, int nStartMonth, int nStartDay,
			int nStartHour, int nStartMin, int nStartSecond, int nEndYear,
			int nEndMonth, int nEndDay, int nEndHour, int nEndMin, int nEndSecond)
	{
		this.nStartYear = nStartYear;
		this.nStartMonth = nStartMonth;
		this.nStartDay = nStartDay;
		this.nStartHour = nStartHour;
		this.nStartMin = nStartMin;
		this.nStartSecond = nStartSecond;
		this.nEndYear = nEndYear;
		this.nEndMonth = nEndMonth;
		this.nEndDay = nEndDay;
		this.nEndHour = nEndHour;
		this.nEndMin = nEndMin;
		this.nEndSecond = nEndSecond;
	}
	   
	   
	   
	/**
	 * Getter names drop the n prefix of the fields; for example, getStartYear returns nStartYear.
	 */
	public int getStartYear() {
		return nStartYear;
	}
	public int getStartMonth() {
		return nStartMonth;
	}
	public int getStartDay() {
		return nStartDay;
	}
	public int getStartHour() {
		return nStartHour;
	}
	public int getStartMin() {
		return nStartMin;
	}
	public int getStartSecond() {
		return nStartSecond;
	}
	public int getEndYear() {
		return nEndYear;
	}
	public int getEndMonth() {
		return nEndMonth;
	}
	public int getEndDay() {
		return nEndDay;
	}
	public int getEndHour() {
		return nEndHour;
	}
	public int getEndMin() {
		return nEndMin;
	}
	public int getEndSecond() {
		return nEndSecond;
	}  
	
	
   
}
