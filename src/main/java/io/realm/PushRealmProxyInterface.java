/*
 * Declares a realmGet$ and realmSet$ pair for each of ten fields; every getter returns the type
 * its setter accepts.
 */
package io.realm;

public interface PushRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$user();
    public void realmSet$user(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$content();
    public void realmSet$content(String value);
    /**
     * time is a String, while timestamp below holds a long, so the two are read and written
     * separately.
     */
    public String realmGet$time();
    public void realmSet$time(String value);
    public long realmGet$timestamp();
    public void realmSet$timestamp(long value);
    public String realmGet$age();
    public void realmSet$age(String value);
    public String realmGet$gender();
    public void realmSet$gender(String value);
    public String realmGet$ftp();
    public void realmSet$ftp(String value);
    /**
     * times is a separate String field from time, with its own accessor pair.
     */
    public String realmGet$times();
    public void realmSet$times(String value);
}
