/*
 * Stand-in for the EZVIZ cloud SDK: one device of the account.
 */
package com.videogo.openapi.bean;

public class EZDeviceInfo {

    private String deviceSerial;
    private int status;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public int getStatus() {
        return status;
    }
}
