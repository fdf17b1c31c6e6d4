/*
 * Wraps a result string, a boolean status and a list of Score_Item_List entries. toString reports
 * only status and list; result does not appear in its output.
 */
package com.telrano.kandianbao.bean;

import java.util.List;

public class Score_List {
	private String result;
	//返回的状态
	private boolean status;
	private List<Score_Item_List> list;
	
	public boolean isStatus() {
		return status;
	}
	public void setStatus(boolean status) {
		this.status = status;
	}
	public List<Score_Item_List> getList() {
		return list;
	}
	public void setList(List<Score_Item_List> list) {
		this.list = list;
	}
	
	public void setResult(String result) {
		this.result = result;
	}
	public String getResult() {
		return result;
	}
	public Score_List() {
		super();
	}
	/**
	 * Sets status and list only, so result stays null until setResult is called.
	 */
	public Score_List(boolean status, List<Score_Item_List> list) {
		super();
		this.status = status;
		this.list = list;
	}
	
	@Override
	public String toString() {
		return "Score_List [status=" + status + ", list=" + list + "]";
	}
}
