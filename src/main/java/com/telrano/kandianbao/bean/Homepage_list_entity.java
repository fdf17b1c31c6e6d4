/*
 * Parsers fill the entity through its setters, one field at a time. Callers can read the shop
 * list, the province list and the three totals. status, pageSize and pageCount have setters only.
 */
package com.telrano.kandianbao.bean;

import java.util.List;

/**
 * One page of the business or customer shop ranking (parser/Homepage_parser, Customerpage_parser):
 * the shops, the province filter and the page totals.
 */
public class Homepage_list_entity {

    private boolean status;
    private List<Homepage_item_entity> list;
    private List<Province> provinces;
    private int pageSize;
    private int pageCount;
    /**
     * total1 is a whole number, while total2 and total3 are doubles and can carry fractions, so
     * keep the types apart when formatting or adding them.
     */
    private int total1;
    private double total2;
    private double total3;

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<Homepage_item_entity> getList() {
        return list;
    }

    public void setList(List<Homepage_item_entity> list) {
        this.list = list;
    }

    public List<Province> getProvinces() {
        return provinces;
    }

    public void setProvinces(List<Province> provinces) {
        this.provinces = provinces;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getTotal1() {
        return total1;
    }

    public void setTotal1(int total1) {
        this.total1 = total1;
    }

    public double getTotal2() {
        return total2;
    }

    public void setTotal2(double total2) {
        this.total2 = total2;
    }

    public double getTotal3() {
        return total3;
    }

    public void setTotal3(double total3) {
        this.total3 = total3;
    }
}
