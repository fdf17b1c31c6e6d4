/*
 * Groups five parts, an AgeBean, SexBean, TypeBean, NewBean and EffeBean, each held by reference
 * through its own getter and setter. All five start null, and the class neither creates nor checks
 * them, so callers must set each part before reading it.
 */
package com.telrano.kandianbao.bean;

public class VipC {
	private AgeBean ageBean;
	private SexBean sexBean;
	private TypeBean typeBean;
	private NewBean newBean;
	private EffeBean effeBean;

	public AgeBean getAgeBean() {
		return ageBean;
	}

	public void setAgeBean(AgeBean ageBean) {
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
