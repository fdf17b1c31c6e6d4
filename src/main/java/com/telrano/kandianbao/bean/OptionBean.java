package com.telrano.kandianbao.bean;

/**
 * Reply to the feedback post (YIJIAN), filled by Option_parser: status 1 means accepted, and the
 * server's message is shown either way.
 */
public class OptionBean {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
