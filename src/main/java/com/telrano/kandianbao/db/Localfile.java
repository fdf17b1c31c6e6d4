/*
 * A Realm model of a saved photo or video file: each field has a getter and setter, and a
 * realmGet$/realmSet$ pair from LocalfileRealmProxyInterface that reads and writes the same field.
 * Numbers (id, time, shopid, eventid, type) and text (path, shopname, userid, event) are stored as
 * given; nothing here checks them.
 */
package com.telrano.kandianbao.db;

import io.realm.RealmObject;
import io.realm.LocalfileRealmProxyInterface;

/**
 * Realm model of one local snapshot or recording: its file path, when it was made (time, also
 * the key the delete screens use), the shop and event it belongs to, the user, and type (0 photo,
 * 1 video).
 */
public class Localfile extends RealmObject implements LocalfileRealmProxyInterface {

    /**
     * A long value of its own, separate from time; nothing in this class sets it, so it stays 0
     * unless setId is called.
     */
    private long id;
    /**
     * Location of the picture or video file the row describes.
     */
    private String path;
    /**
     * Kept as a long; the delete screens pick rows by this value, so two files saved with the same
     * time cannot be told apart there.
     */
    private long time;
    /**
     * A number here, while EZRealPlayActivity carries its shop id as text, so one of the two must
     * be converted to match them.
     */
    private long shopid;
    /**
     * The shop's name is stored alongside the id, so a list can show it without looking the shop
     * up.
     */
    private String shopname;
    /**
     * Rows of all users share the table; this text tells them apart.
     */
    private String userid;
    /**
     * Event name as text, paired with the numeric eventid below.
     */
    private String event;
    private long eventid;
    /**
     * 0 marks a photo and 1 a video; the int is stored as given, without checking the range.
     */
    private int type;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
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

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public long getEventid() {
        return eventid;
    }

    public void setEventid(long eventid) {
        this.eventid = eventid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Proxy accessors read and write the same fields as the plain getters, so both views of an
     * unmanaged object agree.
     */
    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(long value) {
        this.id = value;
    }

    @Override
    public String realmGet$path() {
        return path;
    }

    @Override
    public void realmSet$path(String value) {
        this.path = value;
    }

    @Override
    public long realmGet$time() {
        return time;
    }

    @Override
    public void realmSet$time(long value) {
        this.time = value;
    }

    @Override
    public long realmGet$shopid() {
        return shopid;
    }

    @Override
    public void realmSet$shopid(long value) {
        this.shopid = value;
    }

    @Override
    public String realmGet$shopname() {
        return shopname;
    }

    @Override
    public void realmSet$shopname(String value) {
        this.shopname = value;
    }

    @Override
    public String realmGet$userid() {
        return userid;
    }

    @Override
    public void realmSet$userid(String value) {
        this.userid = value;
    }

    @Override
    public String realmGet$event() {
        return event;
    }

    @Override
    public void realmSet$event(String value) {
        this.event = value;
    }

    @Override
    public long realmGet$eventid() {
        return eventid;
    }

    @Override
    public void realmSet$eventid(long value) {
        this.eventid = value;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$type(int value) {
        this.type = value;
    }
}
