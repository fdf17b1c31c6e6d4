package com.telrano.kandianbao.bean;

/**
 * A {status, result} reply, filled by HistoryCommit_parser.
 */
public class HistoryCommitBean {
    private boolean status;
    private String result;

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
