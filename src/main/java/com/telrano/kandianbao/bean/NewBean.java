/*
 * Holds two int counts, newone and oldone, each with a plain getter and setter; both start at
 * zero.
 */
package com.telrano.kandianbao.bean;

public class NewBean {
	private int newone;
	private int oldone;

	public int getNewone() {
		return newone;
	}

	public void setNewone(int newone) {
		this.newone = newone;
	}

	public int getOldone() {
		return oldone;
	}

	public void setOldone(int oldone) {
		this.oldone = oldone;
	}

}
