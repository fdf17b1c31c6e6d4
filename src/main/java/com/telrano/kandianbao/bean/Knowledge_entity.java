/*
 * A mutable holder, set field by field, that stores every value as the server's string with no
 * conversion; id and auther_id have setters but no getters.
 */
package com.telrano.kandianbao.bean;

/**
 * One knowledge article of the KNOWLEDGE reply. All values are strings; publish_time is in
 * seconds since the epoch.
 */
public class Knowledge_entity {
    private String id;
    private String title;
    private String description;
    private String weixin_link;
    private String auther_id;
    /**
     * Seconds as text: to get a java.util.Date, parse the text and multiply by 1000, so "60"
     * becomes 60000 milliseconds.
     */
    private String publish_time;
    private String operator_name;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWeixin_link() {
        return weixin_link;
    }

    public void setWeixin_link(String weixin_link) {
        this.weixin_link = weixin_link;
    }

    public void setAuther_id(String auther_id) {
        this.auther_id = auther_id;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getOperator_name() {
        return operator_name;
    }

    public void setOperator_name(String operator_name) {
        this.operator_name = operator_name;
    }
}
