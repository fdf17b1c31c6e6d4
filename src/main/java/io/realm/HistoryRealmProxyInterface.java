/*
 * Declares a realmGet$ and realmSet$ pair for each of seven fields, which Realm uses to read and
 * write an object's values.
 */
package io.realm;

public interface HistoryRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$shopname();
    public void realmSet$shopname(String value);
    public String realmGet$device();
    public void realmSet$device(String value);
    public String realmGet$camera();
    public void realmSet$camera(String value);
    /**
     * time is the only primitive here, so it holds no null, unlike the String fields.
     */
    public long realmGet$time();
    public void realmSet$time(long value);
    public String realmGet$ipcname();
    public void realmSet$ipcname(String value);
    public String realmGet$imageurl();
    public void realmSet$imageurl(String value);
}
