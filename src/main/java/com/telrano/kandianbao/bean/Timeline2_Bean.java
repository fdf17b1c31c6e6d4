/*
 * Wraps one time label string, timeline2, with a single getter and setter.
 */
package com.telrano.kandianbao.bean;

public class Timeline2_Bean {

	private String timeline2;

	public String getTimeline2() {
		return timeline2;
	}

	public void setTimeline2(String timeline2) {
		this.timeline2 = timeline2;
	}

}
