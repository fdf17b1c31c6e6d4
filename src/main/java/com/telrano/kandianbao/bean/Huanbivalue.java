/*
 * Wraps one double value with a single getter and setter.
 */
package com.telrano.kandianbao.bean;

public class Huanbivalue {
	private double value;

	public double getValue() {
		return value;
	}

	/**
	 * The Double argument is unboxed into the primitive field, so passing null throws a
	 * NullPointerException.
	 */
	public void setValue(Double value) {
		this.value = value;
	}

}
