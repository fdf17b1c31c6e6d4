package com.telrano.kandianbao.bean;

import java.util.List;

/**
 * Reply of FILEEVENT, read by Gson: {status, result:[{itemId, itemName}]}, the events a
 * snapshot or recording can be filed under.
 */
public class EventBean {

    private boolean status;
    private List<ResultBean> result;

    public boolean isStatus() {
        return status;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private int itemId;
        private String itemName;

        public int getItemId() {
            return itemId;
        }

        public String getItemName() {
            return itemName;
        }
    }
}
