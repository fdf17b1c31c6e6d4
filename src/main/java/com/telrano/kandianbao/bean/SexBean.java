package com.telrano.kandianbao.bean;

/**
 * Visitor counts of men and women, drawn by pieSex.html.
 */
public class SexBean {
    private int male;
    private int female;

    public int getMale() {
        return male;
    }

    public void setMale(int male) {
        this.male = male;
    }

    public int getFemale() {
        return female;
    }

    public void setFemale(int female) {
        this.female = female;
    }
}
