package com.telrano.kandianbao.bean;

/**
 * One value of a trend series (parser/ShopInfos_parser, Customer_parser).
 */
public class Value1_Bean {

	private double value1;

	public double getValue1() {
		return value1;
	}

	public void setValue1(double value1) {
		this.value1 = value1;
	}

}
