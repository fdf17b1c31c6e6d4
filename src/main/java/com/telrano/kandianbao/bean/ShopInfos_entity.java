/*
 * Holds a status flag and four lists: Timeline1_Bean and Timeline2_Bean labels, and Value1_Bean
 * and Value2_Bean values. There is no explicit constructor, so every list starts null and status
 * false until the setters run.
 */
package com.telrano.kandianbao.bean;

import java.util.List;

public class ShopInfos_entity {
	private  List<Timeline1_Bean> mtimelinelist1;
	private  List<Timeline2_Bean> mtimelinelist2;
	private List<Value1_Bean> mvaluelist1;
	/**
	 * The field is spelled mvalueliat2, and its getter and setter follow that spelling:
	 * getMvalueliat2 and setMvalueliat2.
	 */
	private List<Value2_Bean>mvalueliat2;
	
	private boolean status;

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public List<Timeline1_Bean> getMtimelinelist1() {
		return mtimelinelist1;
	}

	public void setMtimelinelist1(List<Timeline1_Bean> mtimelinelist1) {
		this.mtimelinelist1 = mtimelinelist1;
	}

	public List<Timeline2_Bean> getMtimelinelist2() {
		return mtimelinelist2;
	}

	public void setMtimelinelist2(List<Timeline2_Bean> mtimelinelist2) {
		this.mtimelinelist2 = mtimelinelist2;
	}

	public List<Value1_Bean> getMvaluelist1() {
		return mvaluelist1;
	}

	public void setMvaluelist1(List<Value1_Bean> mvaluelist1) {
		this.mvaluelist1 = mvaluelist1;
	}

	public List<Value2_Bean> getMvalueliat2() {
		return mvalueliat2;
	}

	public void setMvalueliat2(List<Value2_Bean> mvalueliat2) {
		this.mvalueliat2 = mvalueliat2;
	}
}
