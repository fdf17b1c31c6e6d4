/*
 * Every string field starts as "" and root as an empty ArrayList. A value the parser never sets
 * therefore reads as empty, not null, unless a setter is given null. status starts false until
 * setStatus runs.
 */
package com.telrano.kandianbao.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user, as Login_parser reads it; root holds the user's rights.
 */
public class Login_Entity {

    private boolean status;
    /**
     * The "" defaults spare callers null checks, but only until some setter is passed null.
     */
    private String id = "";
    private String card_no = "";
    private String com_name = "";
    private String company_id = "";
    private String username = "";
    private String realname = "";
    private String tel = "";
    private String token = "";
    private String rolename = "";
    /**
     * setRoot stores the caller's list itself rather than a copy, and getRoot returns the live
     * list. Changes made through either reference change this entity's rights.
     */
    private List<String> root = new ArrayList<>();
    private String result = "";

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getCom_name() {
        return com_name;
    }

    public void setCom_name(String com_name) {
        this.com_name = com_name;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public List<String> getRoot() {
        return root;
    }

    public void setRoot(List<String> root) {
        this.root = root;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
