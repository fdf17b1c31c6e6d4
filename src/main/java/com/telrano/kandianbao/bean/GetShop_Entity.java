/*
 * Carries a shop response: a list of TreeElement entries plus status, login, result and existence
 * values. The no-argument constructor leaves every field at its default, a null list and false
 * flags, for setters to fill afterwards, while the full constructor sets all five at once.
 * toString joins every field into one string, and the list part relies on each element's own
 * toString.
 */
package com.telrano.kandianbao.bean;

import java.util.List;

public class GetShop_Entity {
	/**
	 * list : [{id:...,text:"..."},...]
	 * status : true isLogin : true result : ... shopCount : ...
	 * isexist : true
	 */
	private List<TreeElement> list;
	private boolean status;
	private boolean isLogin;
	private String result;
	private boolean isexist;

	public List<TreeElement> getList() {
		return list;
	}

	public void setList(List<TreeElement> list) {
		this.list = list;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public boolean isLogin() {
		return isLogin;
	}

	/**
	 * Named setLogin to pair with the isLogin getter, following the boolean property pattern for a
	 * field called isLogin.
	 */
	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public boolean isIsexist() {
		return isexist;
	}

	public void setIsexist(boolean isexist) {
		this.isexist = isexist;
	}

	public GetShop_Entity() {
		super();
	}

	public GetShop_Entity(List<TreeElement> list, boolean status, boolean isLogin, String result, boolean isexist) {
		super();
		this.list = list;
		this.status = status;
		this.isLogin = isLogin;
		this.result = result;
		this.isexist = isexist;
	}

	@Override
	public String toString() {
		return "Xundian_shop [list=" + list + ", status=" + status + ", isLogin=" + isLogin + ", result=" + result + ", isexist=" + isexist + "]";
	}
	
}
