/*
 * A plain Realm model: each field has a getter and setter, and a realmGet$/realmSet$ pair from
 * HistoryRealmProxyInterface that reads and writes the same field. EZRealPlayActivity fills one
 * each time a camera starts playing and stores it with copyToRealm, so viewing the same camera
 * again adds a new row instead of replacing the old one.
 */
package com.telrano.kandianbao.db;

import io.realm.HistoryRealmProxyInterface;
import io.realm.RealmObject;

/**
 * Realm model of one viewed camera in the viewing history: the camera (device serial and camera
 * number), its name, its shop, a picture of it (imageurl, may be null) and when it was viewed
 * (time, ms).
 */
public class History extends RealmObject implements HistoryRealmProxyInterface {

    /**
     * Built as serial_camera_milliseconds, e.g. "D1_2_5000", so two views of one camera differ
     * unless they start in the same millisecond.
     */
    private String id;
    private String shopname;
    /**
     * The device serial the EZVIZ player was created for.
     */
    private String device;
    /**
     * Camera number kept as text, e.g. "1", so it must be parsed back into an int to play it.
     */
    private String camera;
    /**
     * Milliseconds since the epoch, from System.currentTimeMillis when playback succeeded; the
     * same value ends the id.
     */
    private long time;
    private String ipcname;
    /**
     * A file path in the app's files folder, not a web address; it stays null when no frame could
     * be taken or saved.
     */
    private String imageurl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getCamera() {
        return camera;
    }

    public void setCamera(String camera) {
        this.camera = camera;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getIpcname() {
        return ipcname;
    }

    public void setIpcname(String ipcname) {
        this.ipcname = ipcname;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    /**
     * These read and write the fields directly, so on an unmanaged object the getters and the
     * proxy methods always agree.
     */
    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(String value) {
        this.id = value;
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
    public String realmGet$device() {
        return device;
    }

    @Override
    public void realmSet$device(String value) {
        this.device = value;
    }

    @Override
    public String realmGet$camera() {
        return camera;
    }

    @Override
    public void realmSet$camera(String value) {
        this.camera = value;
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
    public String realmGet$ipcname() {
        return ipcname;
    }

    @Override
    public void realmSet$ipcname(String value) {
        this.ipcname = value;
    }

    @Override
    public String realmGet$imageurl() {
        return imageurl;
    }

    @Override
    public void realmSet$imageurl(String value) {
        this.imageurl = value;
    }
}
