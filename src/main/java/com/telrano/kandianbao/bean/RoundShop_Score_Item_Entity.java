/*
 * Carries one scored shop record: ids, the score date and add time as strings, a double total, the
 * shop's name, address, area, pinyin, keeper and contact, an area id and name, and an int fav
 * flag. It can be built empty and filled by setters, or in one call through the fourteen-argument
 * constructor. toString lists every field in declaration order.
 */
package com.telrano.kandianbao.bean;

public class RoundShop_Score_Item_Entity {
	
	/**
	 * Ids and dates are kept as strings, so any parsing or comparison by number or time is left to
	 * the caller.
	 */
	private String shop_id;
	private String score_date;
	private String addtime;
	private String company_id;
	/**
	 * total is the only floating-point field. In toString it goes through string concatenation, so
	 * a total of 85 prints as "85.0".
	 */
	private double total;
	private String shop_name;  
	private String shop_address;
	private String shop_area;
	private String shop_pinyin;
	private String shop_keeper;
	private String contact;
	private String area_id;
	private String area_name;
	/**
	 * fav is an int, not a boolean; the class accepts any int here and gives no value a special
	 * meaning.
	 */
	private int fav;

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getScore_date() {
		return score_date;
	}

	public void setScore_date(String score_date) {
		this.score_date = score_date;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public double getTotal() {
		return total;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getShop_address() {
		return shop_address;
	}

	public void setShop_address(String shop_address) {
		this.shop_address = shop_address;
	}

	public String getShop_area() {
		return shop_area;
	}

	public void setShop_area(String shop_area) {
		this.shop_area = shop_area;
	}

	public String getShop_pinyin() {
		return shop_pinyin;
	}

	public void setShop_pinyin(String shop_pinyin) {
		this.shop_pinyin = shop_pinyin;
	}

	public String getShop_keeper() {
		return shop_keeper;
	}

	public void setShop_keeper(String shop_keeper) {
		this.shop_keeper = shop_keeper;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public int getFav() {
		return fav;
	}

	public void setFav(int fav) {
		this.fav = fav;
	}

	/**
	 * Leaves every String field null, total at 0.0 and fav at 0 until the setters run.
	 */
	public RoundShop_Score_Item_Entity() {
	
	}

	/**
	 * The parameters follow the field order exactly, with total fifth and fav last. Twelve of them
	 * are Strings, so swapping two adjacent String arguments compiles without error and stores
	 * them in the wrong fields.
	 */
	public RoundShop_Score_Item_Entity(String shop_id, String score_date,
			String addtime, String company_id, double total, String shop_name,
			String shop_address, String shop_area, String shop_pinyin,
			String shop_keeper, String contact, String area_id,
			String area_name, int fav) {
		super();
		this.shop_id = shop_id;
		this.score_date = score_date;
		this.addtime = addtime;
		this.company_id = company_id;
		this.total = total;
		this.shop_name = shop_name;
		this.shop_address = shop_address;
		this.shop_area = shop_area;
		this.shop_pinyin = shop_pinyin;
		this.shop_keeper = shop_keeper;
		this.contact = contact;
		this.area_id = area_id;
		this.area_name = area_name;
		this.fav = fav;
	}

	/**
	 * A null string field appears as "null" in the output, because string concatenation converts
	 * null that way.
	 */
	@Override
	public String toString() {
		return "RoundShop_Score_Item_Entity [shop_id=" + shop_id
				+ ", score_date=" + score_date + ", addtime=" + addtime
				+ ", company_id=" + company_id + ", total=" + total
				+ ", shop_name=" + shop_name + ", shop_address="
				+ shop_address + ", shop_area=" + shop_area + ", shop_pinyin="
				+ shop_pinyin + ", shop_keeper=" + shop_keeper + ", contact="
				+ contact + ", area_id=" + area_id + ", area_name="
				+ area_name + ", fav=" + fav + "]";
	}
	

	
	
}
