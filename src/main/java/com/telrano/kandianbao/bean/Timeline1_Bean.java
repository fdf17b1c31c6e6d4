/*
 * Wraps one time label string, timeline1, with a single getter and setter.
 */
package com.telrano.kandianbao.bean;

public class Timeline1_Bean {
	
	private String timeline1;

	public String getTimeline1() {
		return timeline1;
	}

	public void setTimeline1(String timeline1) {
		this.timeline1 = timeline1;
	}

}
