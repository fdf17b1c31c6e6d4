package com.sydefen.comm;

/**
 * One network found by a device's Wi-Fi search, as DeviceConfig hands it to its listener.
 */
public class WifiInfo {
    public String name;
    public String ssid;
    public int level;
}
