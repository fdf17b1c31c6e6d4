package com.telrano.kandianbao.localfile;

/**
 * One row of the local archive grid: either a group title (isTitle, with the group's name in tag)
 * or one file with the data of its Localfile record (type 0 photo, 1 video).
 */
public class FileDetailBean {

    private boolean isTitle;
    private String tag;
    private int type;
    private String path;
    private long eventid;
    private String event;
    private long shopid;
    private String shopname;
    private String userid;
    private long time;

    public FileDetailBean() {
    }

    public FileDetailBean(boolean isTitle, String tag) {
        this.isTitle = isTitle;
        this.tag = tag;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getEventid() {
        return eventid;
    }

    public void setEventid(long eventid) {
        this.eventid = eventid;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public long getShopid() {
        return shopid;
    }

    public void setShopid(long shopid) {
        this.shopid = shopid;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
