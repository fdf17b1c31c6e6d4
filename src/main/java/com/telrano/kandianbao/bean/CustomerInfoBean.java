/*
 * Carries one shop's customer statistics as public fields with matching getters and setters. It
 * holds a status flag and result text, the shop's id, name and pinyin, and a data type. It also
 * holds integer series split into man, woman and all for four age bands, overall per-sex series, a
 * date name, a string timeline and three sums. The series are ArrayLists that stay null until set,
 * and nothing ties their lengths to the timeline, so code that indexes a series by timeline
 * position must check the lengths itself.
 */
package com.telrano.kandianbao.bean;

import java.util.ArrayList;

public class CustomerInfoBean {

    /**
     * status starts false and resultinfo starts null until something sets them.
     */
    public boolean status;
    public String resultinfo;


    public int shopId;
    public String shopName;
    public String shopPinyin;

    /**
     * dataType is a plain int with no range check, so any value can be stored.
     */
    public int dataType;
    /**
     * Each band has three parallel series: man, woman and all. Nothing here computes all from the
     * other two, so it is only as consistent as whatever filled it.
     */
    public ArrayList<Integer> man_10_20;
    public ArrayList<Integer> woman_10_20;
    public ArrayList<Integer> all_10_20;

    public ArrayList<Integer> man_20_30;
    public ArrayList<Integer> woman_20_30;
    public ArrayList<Integer> all_20_30;

    public ArrayList<Integer> man_30_50;
    public ArrayList<Integer> woman_30_50;
    public ArrayList<Integer> all_30_50;

    public ArrayList<Integer> man_50_70;
    public ArrayList<Integer> woman_50_70;
    public ArrayList<Integer> all_50_70;

    /**
     * These three series are not split by band and sit beside the banded ones. Because every field
     * is public, they can be read or written directly as well as through the accessors.
     */
    public ArrayList<Integer> list_man;
    public ArrayList<Integer> list_woman;
    public ArrayList<Integer> list_all;
    /**
     * dateName and timeline carry text. The timeline holds strings, not parsed dates, so any
     * format passes through unchecked.
     */
    public String dateName;
    public ArrayList<String> timeline;

    /**
     * The three sums are ints that default to zero. They are stored as given rather than derived
     * from the lists, so sum_all need not equal sum_men plus sum_women.
     */
    public int sum_men;
    public int sum_women;
    public int sum_all;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getResultinfo() {
        return resultinfo;
    }

    public void setResultinfo(String resultinfo) {
        this.resultinfo = resultinfo;
    }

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

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getDateName() {
        return dateName;
    }

    public void setDateName(String dateName) {
        this.dateName = dateName;
    }

    /**
     * Getters return the stored list itself, so changes a caller makes to it show up in this
     * object too.
     */
    public ArrayList<Integer> getMan_10_20() {
        return man_10_20;
    }

    /**
     * Setters keep the passed list by reference without copying it, so later edits by the caller
     * are visible here.
     */
    public void setMan_10_20(ArrayList<Integer> man_10_20) {
        this.man_10_20 = man_10_20;
    }

    public ArrayList<Integer> getWoman_10_20() {
        return woman_10_20;
    }

    public void setWoman_10_20(ArrayList<Integer> woman_10_20) {
        this.woman_10_20 = woman_10_20;
    }

    public ArrayList<Integer> getAll_10_20() {
        return all_10_20;
    }

    public void setAll_10_20(ArrayList<Integer> all_10_20) {
        this.all_10_20 = all_10_20;
    }

    public ArrayList<Integer> getMan_20_30() {
        return man_20_30;
    }

    public void setMan_20_30(ArrayList<Integer> man_20_30) {
        this.man_20_30 = man_20_30;
    }

    public ArrayList<Integer> getWoman_20_30() {
        return woman_20_30;
    }

    public void setWoman_20_30(ArrayList<Integer> woman_20_30) {
        this.woman_20_30 = woman_20_30;
    }

    public ArrayList<Integer> getAll_20_30() {
        return all_20_30;
    }

    public void setAll_20_30(ArrayList<Integer> all_20_30) {
        this.all_20_30 = all_20_30;
    }

    public ArrayList<Integer> getMan_30_50() {
        return man_30_50;
    }

    public void setMan_30_50(ArrayList<Integer> man_30_50) {
        this.man_30_50 = man_30_50;
    }

    public ArrayList<Integer> getWoman_30_50() {
        return woman_30_50;
    }

    public void setWoman_30_50(ArrayList<Integer> woman_30_50) {
        this.woman_30_50 = woman_30_50;
    }

    public ArrayList<Integer> getAll_30_50() {
        return all_30_50;
    }

    public void setAll_30_50(ArrayList<Integer> all_30_50) {
        this.all_30_50 = all_30_50;
    }

    public ArrayList<Integer> getMan_50_70() {
        return man_50_70;
    }

    public void setMan_50_70(ArrayList<Integer> man_50_70) {
        this.man_50_70 = man_50_70;
    }

    public ArrayList<Integer> getWoman_50_70() {
        return woman_50_70;
    }

    public void setWoman_50_70(ArrayList<Integer> woman_50_70) {
        this.woman_50_70 = woman_50_70;
    }

    public ArrayList<Integer> getAll_50_70() {
        return all_50_70;
    }

    public void setAll_50_70(ArrayList<Integer> all_50_70) {
        this.all_50_70 = all_50_70;
    }

    public ArrayList<Integer> getList_man() {
        return list_man;
    }

    public void setList_man(ArrayList<Integer> list_man) {
        this.list_man = list_man;
    }

    public ArrayList<Integer> getList_woman() {
        return list_woman;
    }

    public void setList_woman(ArrayList<Integer> list_woman) {
        this.list_woman = list_woman;
    }

    public ArrayList<Integer> getList_all() {
        return list_all;
    }

    public void setList_all(ArrayList<Integer> list_all) {
        this.list_all = list_all;
    }

    public int getSum_men() {
        return sum_men;
    }

    public void setSum_men(int sum_men) {
        this.sum_men = sum_men;
    }

    public int getSum_women() {
        return sum_women;
    }

    public void setSum_women(int sum_women) {
        this.sum_women = sum_women;
    }

    public int getSum_all() {
        return sum_all;
    }

    public void setSum_all(int sum_all) {
        this.sum_all = sum_all;
    }

    public ArrayList<String> getTimeline() {
        return timeline;
    }

    public void setTimeline(ArrayList<String> timeline) {
        this.timeline = timeline;
    }
}
