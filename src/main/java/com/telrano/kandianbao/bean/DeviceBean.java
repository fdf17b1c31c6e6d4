package com.telrano.kandianbao.bean;

/**
 * An EZVIZ cloud camera of the user's account and its state (1 online), as fetched page by page
 * on the tour tab; the shop list colours a type "2" camera's button by it.
 */
public class DeviceBean {

    private String deviceSerial;
    private int status;

    public DeviceBean(String deviceSerial, int status) {
        this.deviceSerial = deviceSerial;
        this.status = status;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
