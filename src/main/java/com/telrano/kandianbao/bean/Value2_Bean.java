/*
 * Wraps one double; setValue2 unboxes its Double argument, so passing null throws a
 * NullPointerException.
 */
package com.telrano.kandianbao.bean;

public class Value2_Bean {

	private double value2;

	public double getValue2() {
		return value2;
	}

	public void setValue2(Double value2) {
		this.value2 = value2;
	}

}
