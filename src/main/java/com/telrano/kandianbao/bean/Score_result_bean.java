package com.telrano.kandianbao.bean;

/**
 * Reply of SAVESCORE: whether the score sheet was saved, and the server's message.
 */
public class Score_result_bean {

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
