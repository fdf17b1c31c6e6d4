/*
 * Wraps a single time label string, read and written through one getter and setter pair.
 */
package com.telrano.kandianbao.bean;

public class HuanbiTimeline {
	
	private String TimeLine;

	public String getTimeLine() {
		return TimeLine;
	}

	public void setTimeLine(String timeLine) {
		TimeLine = timeLine;
	}


}
