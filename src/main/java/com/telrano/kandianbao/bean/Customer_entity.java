/*
 * Holds a status flag and a group of lists. There are three value lists under a sex dimension, one
 * list of timeline entries, and fifteen value lists named by age range, from valuelist0_5 to
 * valuelist71. All fields are private with getters and setters, and nothing is computed, so each
 * list is null until something sets it. No list's length is checked against the timeline.
 */
package com.telrano.kandianbao.bean;

import java.util.List;

public class Customer_entity {
	/**
	 * status : true timelinelist1 : [{timelinea1:"2015-06-06",timelinea2:
	 * "2015-06-12"},{dateName:"w",timeline:"2015-06-12"},
	 * {dateName:"ww",timeline:"2015-06-12"}] timelinelist2 : [{timelineb1:
	 * "2015-06-13",timelineb2:"2015-06-18"},{dateName:"w",timeline:"2015-06-18"},
	 * {dateName:"d",timeline:"2015-06-19"}] valuelist1 :
	 * [{listman:5},{listwoman:5},{listall:5}] valuelist2 :
	 * [{listman:6},{listwoman:6},{listall:6}]
	 */

	private boolean status;

	// 性别维度日期
	private List<Value1_Bean> valuelist1;
	/**
	 * valuelist11 and valuelist12 sit beside valuelist1 and share its Value1_Bean element type.
	 * Code that pairs the three for a chart must keep their indices aligned itself.
	 */
	private List<Value1_Bean> valuelist11;
	private List<Value1_Bean> valuelist12;
	/**
	 * timelinelist1 is the only timeline field, and its element type, Timeline1_Bean, differs from
	 * that of every value list.
	 */
	private List<Timeline1_Bean> timelinelist1;
	// 年龄维度日期
	private List<Value1_Bean> valuelist0_5;
	/**
	 * The age-range lists are fifteen separate fields, not an array or map. Adding a range means a
	 * new field plus its getter and setter, and any code that walks the ranges must name each one.
	 */
	private List<Value1_Bean> valuelist6_10;
	private List<Value1_Bean> valuelist11_15;
	private List<Value1_Bean> valuelist16_20;
	private List<Value1_Bean> valuelist21_25;
	private List<Value1_Bean> valuelist26_30;
	private List<Value1_Bean> valuelist31_35;
	private List<Value1_Bean> valuelist36_40;
	private List<Value1_Bean> valuelist41_45;
	private List<Value1_Bean> valuelist46_50;
	private List<Value1_Bean> valuelist51_55;
	private List<Value1_Bean> valuelist56_60;
	private List<Value1_Bean> valuelist61_65;
	private List<Value1_Bean> valuelist66_70;
	private List<Value1_Bean> valuelist71;

	/**
	 * status defaults to false when it is never set.
	 */
	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	/**
	 * These are plain accessors, and nothing checks that the timeline's length matches any value
	 * list.
	 */
	public List<Timeline1_Bean> getTimelinelist1() {
		return timelinelist1;
	}

	public void setTimelinelist1(List<Timeline1_Bean> timelinelist1) {
		this.timelinelist1 = timelinelist1;
	}
// 周  性别日期
	public List<Value1_Bean> getValuelist1() {
		return valuelist1;
	}
	

	public void setValuelist10(List<Value1_Bean> valuelist1) {
		this.valuelist1 = valuelist1;
	}
	//  周 男
	public List<Value1_Bean> getValuelist11() {
		return valuelist11;
	}
//           周  男
	public void setValuelist11(List<Value1_Bean> valuelist11) {
		this.valuelist11 = valuelist11;
	}
	//   周 女
	public List<Value1_Bean> getValuelist12() {
		return valuelist12;
	}
	//周 女
	public void setValuelist12(List<Value1_Bean> valuelist12) {
		this.valuelist12 = valuelist12;
	}
	// 周  性别总和
	public void setValuelist1(List<Value1_Bean> valuelist1) {
		this.valuelist1 = valuelist1;
	}

	// 年龄维度
	public List<Value1_Bean> getValuelist0_5() {
		return valuelist0_5;
	}

	public void setValuelist0_5(List<Value1_Bean> valuelist0_5) {
		this.valuelist0_5 = valuelist0_5;
	}

	public List<Value1_Bean> getValuelist6_10() {
		return valuelist6_10;
	}

	public void setValuelist6_10(List<Value1_Bean> valuelist6_10) {
		this.valuelist6_10 = valuelist6_10;
	}

	public List<Value1_Bean> getValuelist11_15() {
		return valuelist11_15;
	}

	public void setValuelist11_15(List<Value1_Bean> valuelist11_15) {
		this.valuelist11_15 = valuelist11_15;
	}

	public List<Value1_Bean> getValuelist16_20() {
		return valuelist16_20;
	}

	public void setValuelist16_20(List<Value1_Bean> valuelist16_20) {
		this.valuelist16_20 = valuelist16_20;
	}

	public List<Value1_Bean> getValuelist21_25() {
		return valuelist21_25;
	}

	public void setValuelist21_25(List<Value1_Bean> valuelist21_25) {
		this.valuelist21_25 = valuelist21_25;
	}

	public List<Value1_Bean> getValuelist26_30() {
		return valuelist26_30;
	}

	public void setValuelist26_30(List<Value1_Bean> valuelist26_30) {
		this.valuelist26_30 = valuelist26_30;
	}

	public List<Value1_Bean> getValuelist31_35() {
		return valuelist31_35;
	}

	public void setValuelist31_35(List<Value1_Bean> valuelist31_35) {
		this.valuelist31_35 = valuelist31_35;
	}

	public List<Value1_Bean> getValuelist36_40() {
		return valuelist36_40;
	}

	public void setValuelist36_40(List<Value1_Bean> valuelist36_40) {
		this.valuelist36_40 = valuelist36_40;
	}

	public List<Value1_Bean> getValuelist41_45() {
		return valuelist41_45;
	}

	public void setValuelist41_45(List<Value1_Bean> valuelist41_45) {
		this.valuelist41_45 = valuelist41_45;
	}

	public List<Value1_Bean> getValuelist46_50() {
		return valuelist46_50;
	}

	public void setValuelist46_50(List<Value1_Bean> valuelist46_50) {
		this.valuelist46_50 = valuelist46_50;
	}

	public List<Value1_Bean> getValuelist51_55() {
		return valuelist51_55;
	}

	public void setValuelist51_55(List<Value1_Bean> valuelist51_55) {
		this.valuelist51_55 = valuelist51_55;
	}

	public List<Value1_Bean> getValuelist56_60() {
		return valuelist56_60;
	}

	public void setValuelist56_60(List<Value1_Bean> valuelist56_60) {
		this.valuelist56_60 = valuelist56_60;
	}

	public List<Value1_Bean> getValuelist61_65() {
		return valuelist61_65;
	}

	public void setValuelist61_65(List<Value1_Bean> valuelist61_65) {
		this.valuelist61_65 = valuelist61_65;
	}

	public List<Value1_Bean> getValuelist66_70() {
		return valuelist66_70;
	}

	public void setValuelist66_70(List<Value1_Bean> valuelist66_70) {
		this.valuelist66_70 = valuelist66_70;
	}

	public List<Value1_Bean> getValuelist71() {
		return valuelist71;
	}

	public void setValuelist71(List<Value1_Bean> valuelist71) {
		this.valuelist71 = valuelist71;
	}
}
