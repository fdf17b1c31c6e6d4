/*
 * Holds the same five parts as VipC, except that the age part is an AgeBean2. Its field is still
 * named ageBean, but the accessors are getAgeBean2 and setAgeBean2, so code written against VipC
 * must use those names here. All parts start null until set.
 */
package com.telrano.kandianbao.bean;

public class VipC2 {
	private AgeBean2 ageBean;
	private SexBean sexBean;
	private TypeBean typeBean;
	private NewBean newBean;
	private EffeBean effeBean;

	public AgeBean2 getAgeBean2() {
		return ageBean;
	}

	public void setAgeBean2(AgeBean2 ageBean) {
		this.ageBean = ageBean;
	}

	public SexBean getSexBean() {
		return sexBean;
	}

	public void setSexBean(SexBean sexBean) {
		this.sexBean = sexBean;
	}

	public TypeBean getTypeBean() {
		return typeBean;
	}

	public void setTypeBean(TypeBean typeBean) {
		this.typeBean = typeBean;
	}

	public NewBean getNewBean() {
		return newBean;
	}

	public void setNewBean(NewBean newBean) {
		this.newBean = newBean;
	}

	public EffeBean getEffeBean() {
		return effeBean;
	}

	public void setEffeBean(EffeBean effeBean) {
		this.effeBean = effeBean;
	}
}
