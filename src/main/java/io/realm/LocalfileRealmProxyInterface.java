/*
 * Declares a realmGet$ and realmSet$ pair for each of nine fields; any implementing class must
 * supply every pair, each setter taking its getter's type.
 */
package io.realm;

public interface LocalfileRealmProxyInterface {
    /**
     * id is a primitive long, so it can never be null.
     */
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$path();
    public void realmSet$path(String value);
    public long realmGet$time();
    public void realmSet$time(long value);
    public long realmGet$shopid();
    public void realmSet$shopid(long value);
    public String realmGet$shopname();
    public void realmSet$shopname(String value);
    public String realmGet$userid();
    public void realmSet$userid(String value);
    public String realmGet$event();
    public void realmSet$event(String value);
    public long realmGet$eventid();
    public void realmSet$eventid(long value);
    /**
     * type is the only int field; the other numeric fields are long.
     */
    public int realmGet$type();
    public void realmSet$type(int value);
}
