package com.telrano.kandianbao.bean;

import java.util.List;

/**
 * Reply to the favourite-shop query (GUANZHUCHAXUN): the status and the user's favourite shops.
 */
public class AttentionSelectBean {
    private boolean status;
    private List<AttentionSelect_Entity> mList;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<AttentionSelect_Entity> getmList() {
        return mList;
    }

    public void setmList(List<AttentionSelect_Entity> mList) {
        this.mList = mList;
    }
}
