/*
 * Pairs a letter string with one shop result entry. Both are given to the constructor and can be
 * replaced through setters, and neither is checked.
 */
package com.telrano.kandianbao.bean;

public class HeatTitleBean {

    private String letter;
    private HeatBean.ResultBean shop;

    public HeatTitleBean(String letter, HeatBean.ResultBean shop) {
        this.letter = letter;
        this.shop = shop;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public HeatBean.ResultBean getShop() {
        return shop;
    }

    public void setShop(HeatBean.ResultBean shop) {
        this.shop = shop;
    }
}
