/*
 * A Realm model of a received customer-recognition notice: each field has a getter and setter, and
 * a realmGet$/realmSet$ pair from PushRealmProxyInterface that reads and writes the same field.
 * Most values are text stored as received: age, gender, times, ftp and the display time. Only id
 * and timestamp are numbers, so ordering or range queries by arrival have to use timestamp, not
 * the time string.
 */
package com.telrano.kandianbao.db;

import io.realm.RealmObject;
import io.realm.PushRealmProxyInterface;

/**
 * Realm model of one pushed customer-recognition notice: who it was for, the customer's name, age
 * and gender, the notice text, when it came (time as text, timestamp in ms), how often the
 * customer was seen (times) and where the picture is (ftp).
 */
public class Push extends RealmObject implements PushRealmProxyInterface {

    /**
     * Nothing here assigns it; it stays 0 unless setId is called.
     */
    private long id;
    /**
     * The account the notice was for; notices of several users share the table and are told apart
     * by this.
     */
    private String user;
    /**
     * The recognised customer's name, as sent with the notice.
     */
    private String name;
    /**
     * The notice text shown to the user.
     */
    private String content;
    /**
     * Display text only; string order need not match arrival order, which timestamp gives.
     */
    private String time;
    /**
     * Milliseconds, the field to sort or filter by when ordering notices by arrival.
     */
    private long timestamp;
    /**
     * Text, not a number, so numeric comparisons need parsing first.
     */
    private String age;
    private String gender;
    /**
     * Where the customer's picture is on the FTP side, kept as text.
     */
    private String ftp;
    /**
     * The count of sightings as text; it must be parsed before any arithmetic.
     */
    private String times;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getFtp() {
        return ftp;
    }

    public void setFtp(String ftp) {
        this.ftp = ftp;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    /**
     * Proxy accessors use the same fields as the plain getters, so on an unmanaged object both
     * agree.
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
    public String realmGet$user() {
        return user;
    }

    @Override
    public void realmSet$user(String value) {
        this.user = value;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String value) {
        this.name = value;
    }

    @Override
    public String realmGet$content() {
        return content;
    }

    @Override
    public void realmSet$content(String value) {
        this.content = value;
    }

    @Override
    public String realmGet$time() {
        return time;
    }

    @Override
    public void realmSet$time(String value) {
        this.time = value;
    }

    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public void realmSet$timestamp(long value) {
        this.timestamp = value;
    }

    @Override
    public String realmGet$age() {
        return age;
    }

    @Override
    public void realmSet$age(String value) {
        this.age = value;
    }

    @Override
    public String realmGet$gender() {
        return gender;
    }

    @Override
    public void realmSet$gender(String value) {
        this.gender = value;
    }

    @Override
    public String realmGet$ftp() {
        return ftp;
    }

    @Override
    public void realmSet$ftp(String value) {
        this.ftp = value;
    }

    @Override
    public String realmGet$times() {
        return times;
    }

    @Override
    public void realmSet$times(String value) {
        this.times = value;
    }
}
