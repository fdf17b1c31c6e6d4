/*
 * Holds one favourite-shop record, with a getter and setter per field. Every field, including the
 * ids, is a String, so ids are compared as text.
 */
package com.telrano.kandianbao.bean;

/**
 * One favourite shop of the user, as GUANZHUCHAXUN lists it.
 */
public class AttentionSelect_Entity {
    private String id;
    private String user_id;
    /**
     * The shop this favourite points to, as text; compare it with equals, not ==.
     */
    private String shop_id;
    private String date;
    private String shop_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }
}
