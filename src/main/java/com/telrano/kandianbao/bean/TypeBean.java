package com.telrano.kandianbao.bean;

/**
 * Visitor counts of VIP and ordinary customers, drawn by pieVip.html.
 */
public class TypeBean {
    private int vip;
    private int normal;

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getNormal() {
        return normal;
    }

    public void setNormal(int normal) {
        this.normal = normal;
    }
}
