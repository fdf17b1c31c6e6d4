/*
 * Bundles a boolean status with three lists: HuanbiTimeline labels, Huanbivalue numbers and
 * Shops_info_entity rows. The four-argument constructor fills all of them, while the no-argument
 * one leaves the lists null and status false. toString prints each field, and each list through
 * its own toString.
 */
package com.telrano.kandianbao.bean;

import java.util.List;

public class ShopInfo_entity {
 
    private boolean status;
    private List<HuanbiTimeline> timeline;
    
    public List<HuanbiTimeline> getTimeline() {
		return timeline;
	}
	public void setTimeline(List<HuanbiTimeline> timeline) {
		this.timeline = timeline;
	}


	/**
	 * The value field is declared among the methods. Like timeline and list, it is stored and
	 * returned by reference, not copied.
	 */
	private List<Huanbivalue> value;
    
    private List<Shops_info_entity> list;

	public List<Huanbivalue> getValue() {
		return value;
	}
	public void setValue(List<Huanbivalue> value) {
		this.value = value;
	}

	

	public ShopInfo_entity(boolean status, List<HuanbiTimeline> timeline,
			List<Huanbivalue> value, List<Shops_info_entity> list) {
		super();
		this.status = status;
		this.timeline = timeline;
		this.value = value;
		this.list = list;
	}
	@Override
	public String toString() {
		return "ShopInfo_entity [status=" + status + ", timeline=" + timeline
				+ ", value=" + value + ", list=" + list + "]";
	}
	public boolean isStatus() {
		return status;
	}
	public void setStatus(boolean status) {
		this.status = status;
	}
	public List<Shops_info_entity> getList() {
		return list;
	}
	public void setList(List<Shops_info_entity> list) {
		this.list = list;
	}
	public ShopInfo_entity() {
		super();
	}
    
    

}
