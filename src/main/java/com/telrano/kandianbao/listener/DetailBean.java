package com.telrano.kandianbao.listener;

import com.telrano.kandianbao.localfile.FileDetailBean;

/**
 * One cell of the viewing history grid: a day-group title (isTitle, with its name) or one viewed
 * camera taken from a History record. It extends the local files grid's row bean, whose title
 * flag, shop name and time it shares.
 */
public class DetailBean extends FileDetailBean {

    private String tag;
    private String name;
    private String device;
    private String camera;
    private String ipcname;
    private String image;

    @Override
    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getIpcname() {
        return ipcname;
    }

    public void setIpcname(String ipcname) {
        this.ipcname = ipcname;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
