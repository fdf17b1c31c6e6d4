package com.telrano.kandianbao.bean;

/**
 * One period row of a VIP shop (VIPSHOP reply): the period label and the three series values.
 */
public class VipD {
    private String time;
    private int value1;
    private int value2;
    private int value3;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getValue1() {
        return value1;
    }

    public void setValue1(int value1) {
        this.value1 = value1;
    }

    public int getValue2() {
        return value2;
    }

    public void setValue2(int value2) {
        this.value2 = value2;
    }

    public int getValue3() {
        return value3;
    }

    public void setValue3(int value3) {
        this.value3 = value3;
    }
}
