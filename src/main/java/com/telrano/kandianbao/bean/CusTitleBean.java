/*
 * Pairs a string with one VIP result record in a single object. Both values are set through the
 * constructor and can be replaced by setters, and nothing checks either value.
 */
package com.telrano.kandianbao.bean;

public class CusTitleBean {

    private String first;
    private VipR.ResultBean.DatasBean datasBean;

    public CusTitleBean(String first, VipR.ResultBean.DatasBean datasBean) {
        this.first = first;
        this.datasBean = datasBean;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public VipR.ResultBean.DatasBean getDatasBean() {
        return datasBean;
    }

    public void setDatasBean(VipR.ResultBean.DatasBean datasBean) {
        this.datasBean = datasBean;
    }
}
