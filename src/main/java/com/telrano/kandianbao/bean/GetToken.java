package com.telrano.kandianbao.bean;

/**
 * The GETTOKEN reply {status, result}, filled by Token_parser; result is the device token.
 */
public class GetToken {
    private boolean status;
    private String result;

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
