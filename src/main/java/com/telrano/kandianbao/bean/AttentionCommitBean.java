package com.telrano.kandianbao.bean;

/**
 * Reply to marking or unmarking a favourite shop (GUANZHUTIJIAO / GUANZHUQUXIAO): the status and
 * the server's message.
 */
public class AttentionCommitBean {
    private boolean status;
    private String result;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
