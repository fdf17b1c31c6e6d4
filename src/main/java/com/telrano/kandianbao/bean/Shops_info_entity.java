/*
 * Stores one shop's id, name and pinyin, followed by eleven name/total pairs numbered 1 to 10 and
 * then 19; each dataName string labels the double total with the same number. An instance comes
 * either from the no-argument constructor plus setters or from the 25-argument constructor.
 * toString prints all fields in declaration order.
 */
package com.telrano.kandianbao.bean;

/**
 * 店铺对应的各项数据名称及其数值
 *
 */
public class Shops_info_entity {
	
	//店铺的ID
	private String shopid ;
	//店铺的名称
	private String shopname ;
	//店铺名称的拼音
	private String shoppinyin ;
	
	/**
	 * Pairs share a number suffix: dataName1 labels total1, dataName2 labels total2, and so on.
	 * Nothing in the class links a label to its total beyond that naming, so callers must set both
	 * sides of a pair.
	 */
	private  String dataName1 ;
	private double total1;
	
	private String dataName2 ;
	private double total2;
	
	private String dataName3 ;
	private double total3;
	
	private String dataName4 ;
	private double total4;
	
	private String dataName5 ;
	private double total5;
	
	private String dataName6 ;
	private double total6;
	
	private String dataName7 ;
	private double total7;
	
	private String dataName8 ;
	private double total8;
	
	private String dataName9 ;
	private double total9;
	
	private String dataName10 ;
	private double total10;
	
	/**
	 * After pair 10 the numbering jumps to 19. There are no fields for 11 through 18, so a label
	 * or total for one of those numbers has nowhere to go in this class.
	 */
	private String dataName19 ;
	private double total19;
	
	
	/**
	 * Each getter returns its field as stored, and each setter overwrites it without checks.
	 * Accessor names follow the field names, for example getTotal19 and setDataName19.
	 */
	public String getShopid() {
		return shopid;
	}
	public void setShopid(String shopid) {
		this.shopid = shopid;
	}
	public String getShopname() {
		return shopname;
	}
	public void setShopname(String shopname) {
		this.shopname = shopname;
	}
	public String getShoppinyin() {
		return shoppinyin;
	}
	public void setShoppinyin(String shoppinyin) {
		this.shoppinyin = shoppinyin;
	}
	public String getDataName1() {
		return dataName1;
	}
	public void setDataName1(String dataName1) {
		this.dataName1 = dataName1;
	}
	public double getTotal1() {
		return total1;
	}
	public void setTotal1(double total1) {
		this.total1 = total1;
	}
	public String getDataName2() {
		return dataName2;
	}
	public void setDataName2(String dataName2) {
		this.dataName2 = dataName2;
	}
	public double getTotal2() {
		return total2;
	}
	public void setTotal2(double total2) {
		this.total2 = total2;
	}
	public String getDataName3() {
		return dataName3;
	}
	public void setDataName3(String dataName3) {
		this.dataName3 = dataName3;
	}
	public double getTotal3() {
		return total3;
	}
	public void setTotal3(double total3) {
		this.total3 = total3;
	}
	public String getDataName4() {
		return dataName4;
	}
	public void setDataName4(String dataName4) {
		this.dataName4 = dataName4;
	}
	public double getTotal4() {
		return total4;
	}
	public void setTotal4(double total4) {
		this.total4 = total4;
	}
	public String getDataName5() {
		return dataName5;
	}
	public void setDataName5(String dataName5) {
		this.dataName5 = dataName5;
	}
	public double getTotal5() {
		return total5;
	}
	public void setTotal5(double total5) {
		this.total5 = total5;
	}
	public String getDataName6() {
		return dataName6;
	}
	public void setDataName6(String dataName6) {
		this.dataName6 = dataName6;
	}
	public double getTotal6() {
		return total6;
	}
	public void setTotal6(double total6) {
		this.total6 = total6;
	}
	public String getDataName7() {
		return dataName7;
	}
	public void setDataName7(String dataName7) {
		this.dataName7 = dataName7;
	}
	public double getTotal7() {
		return total7;
	}
	public void setTotal7(double total7) {
		this.total7 = total7;
	}
	public String getDataName8() {
		return dataName8;
	}
	public void setDataName8(String dataName8) {
		this.dataName8 = dataName8;
	}
	public double getTotal8() {
		return total8;
	}
	public void setTotal8(double total8) {
		this.total8 = total8;
	}
	public String getDataName9() {
		return dataName9;
	}
	public void setDataName9(String dataName9) {
		this.dataName9 = dataName9;
	}
	public double getTotal9() {
		return total9;
	}
	public void setTotal9(double total9) {
		this.total9 = total9;
	}
	public String getDataName10() {
		return dataName10;
	}
	public void setDataName10(String dataName10) {
		this.dataName10 = dataName10;
	}
	public double getTotal10() {
		return total10;
	}
	public void setTotal10(double total10) {
		this.total10 = total10;
	}
	public String getDataName19() {
		return dataName19;
	}
	public void setDataName19(String dataName19) {
		this.dataName19 = dataName19;
	}
	public double getTotal19() {
		return total19;
	}
	public void setTotal19(double total19) {
		this.total19 = total19;
	}
	/**
	 * Leaves the three shop strings and all eleven labels null and all eleven totals at 0.0. A
	 * total of 0.0 therefore cannot be told apart from one that was never set.
	 */
	public Shops_info_entity() {
		super();
	}
	/**
	 * Arguments alternate label then total in pair order, ending with dataName19 and total19.
	 * Because String and double alternate, swapping a label with its neighbouring total fails to
	 * compile, but putting two labels or two totals in each other's places compiles and stores
	 * them in the wrong pairs.
	 */
	public Shops_info_entity(String shopid, String shopname, String shoppinyin,
			String dataName1, double total1, String dataName2, double total2,
			String dataName3, double total3, String dataName4, double total4,
			String dataName5, double total5, String dataName6, double total6,
			String dataName7, double total7, String dataName8, double total8,
			String dataName9, double total9, String dataName10, double total10,
			String dataName19, double total19) {
		super();
		this.shopid = shopid;
		this.shopname = shopname;
		this.shoppinyin = shoppinyin;
		this.dataName1 = dataName1;
		this.total1 = total1;
		this.dataName2 = dataName2;
		this.total2 = total2;
		this.dataName3 = dataName3;
		this.total3 = total3;
		this.dataName4 = dataName4;
		this.total4 = total4;
		this.dataName5 = dataName5;
		this.total5 = total5;
		this.dataName6 = dataName6;
		this.total6 = total6;
		this.dataName7 = dataName7;
		this.total7 = total7;
		this.dataName8 = dataName8;
		this.total8 = total8;
		this.dataName9 = dataName9;
		this.total9 = total9;
		this.dataName10 = dataName10;
		this.total10 = total10;
		this.dataName19 = dataName19;
		this.total19 = total19;
	}
	/**
	 * The output lists each label before its total, for example "dataName1=..., total1=85.0", and
	 * a null label prints as "null".
	 */
	@Override
	public String toString() {
		return "Shops_info_entity [shopid=" + shopid + ", shopname="
				+ shopname + ", shoppinyin=" + shoppinyin + ", dataName1="
				+ dataName1 + ", total1=" + total1 + ", dataName2="
				+ dataName2 + ", total2=" + total2 + ", dataName3="
				+ dataName3 + ", total3=" + total3 + ", dataName4="
				+ dataName4 + ", total4=" + total4 + ", dataName5="
				+ dataName5 + ", total5=" + total5 + ", dataName6="
				+ dataName6 + ", total6=" + total6 + ", dataName7="
				+ dataName7 + ", total7=" + total7 + ", dataName8="
				+ dataName8 + ", total8=" + total8 + ", dataName9="
				+ dataName9 + ", total9=" + total9 + ", dataName10="
				+ dataName10 + ", total10=" + total10 + ", dataName19="
				+ dataName19 + ", total19=" + total19 + "]";
	}


	
	
	
}
