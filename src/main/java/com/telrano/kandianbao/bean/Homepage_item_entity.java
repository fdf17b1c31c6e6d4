/*
 * Holds one shop's row as flat fields: an id, a display name, its pinyin form, a fav flag and
 * three name/value pairs, where the first two values are ints and the third a double. An object is
 * filled either by the ten-argument constructor or by the no-argument constructor followed by
 * setters, and toString prints every field in declaration order.
 */
package com.telrano.kandianbao.bean;

public class Homepage_item_entity {
	// 店铺的ID
	private int shopId ;
	// 店铺的名称
	private String shopName ;
	//店铺的拼音
	private String shopPinyin;
	//是否收藏
	private int fav ;
	
	/**
	 * Each item pair keeps a label next to its number. The label fields are spelled "iten", and
	 * that spelling carries into their getter and setter names, so callers must use it too.
	 */
	private String iten1_dataName ;
	private int  item1_value ;
	
	private String iten2_dataName ;
	private int  item2_value ;
	
	private String iten3_dataName ;
	/**
	 * Only the third value is a double, so it alone can carry a fraction; the first two are ints.
	 */
	private double  item3_value ;

	
	public int getShopId() {
		return shopId;
	}
	public void setShopId(int shopId) {
		this.shopId = shopId;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public String getShopPinyin() {
		return shopPinyin;
	}
	public void setShopPinyin(String shopPinyin) {
		this.shopPinyin = shopPinyin;
	}
	public int getFav() {
		return fav;
	}
	public void setFav(int fav) {
		this.fav = fav;
	}
	
	public String getIten1_dataName() {
		return iten1_dataName;
	}
	public void setIten1_dataName(String iten1_dataName) {
		this.iten1_dataName = iten1_dataName;
	}
	public int getItem1_value() {
		return item1_value;
	}
	public void setItem1_value(int item1_value) {
		this.item1_value = item1_value;
	}
	public String getIten2_dataName() {
		return iten2_dataName;
	}
	public void setIten2_dataName(String iten2_dataName) {
		this.iten2_dataName = iten2_dataName;
	}
	public int getItem2_value() {
		return item2_value;
	}
	public void setItem2_value(int item2_value) {
		this.item2_value = item2_value;
	}
	public String getIten3_dataName() {
		return iten3_dataName;
	}
	public void setIten3_dataName(String iten3_dataName) {
		this.iten3_dataName = iten3_dataName;
	}
	public double getItem3_value() {
		return item3_value;
	}
	public void setItem3_value(double item3_value) {
		this.item3_value = item3_value;
	}
	
	public Homepage_item_entity() {
		super();
	}
	/**
	 * item3_value arrives as an int and is widened to double on assignment, so a value passed here
	 * never has a fraction. Use setItem3_value to store one that does, for example 3.5.
	 */
	public Homepage_item_entity(int shopId, String shopName, String shopPinyin,
			int fav, String iten1_dataName, int item1_value,
			String iten2_dataName, int item2_value, String iten3_dataName,
			int item3_value) {
		super();
		this.shopId = shopId;
		this.shopName = shopName;
		this.shopPinyin = shopPinyin;
		this.fav = fav;
		this.iten1_dataName = iten1_dataName;
		this.item1_value = item1_value;
		this.iten2_dataName = iten2_dataName;
		this.item2_value = item2_value;
		this.iten3_dataName = iten3_dataName;
		this.item3_value = item3_value;
	}
	@Override
	public String toString() {
		return "Homepage_item_entity [shopId=" + shopId + ", shopName="
				+ shopName + ", shopPinyin=" + shopPinyin + ", fav=" + fav
				+ ", iten1_dataName=" + iten1_dataName + ", item1_value="
				+ item1_value + ", iten2_dataName=" + iten2_dataName
				+ ", item2_value=" + item2_value + ", iten3_dataName="
				+ iten3_dataName + ", item3_value=" + item3_value + "]";
	}
}
