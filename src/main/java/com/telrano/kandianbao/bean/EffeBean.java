/*
 * Holds two integer counts, effe and ineffe, each defaulting to zero and exposed through plain
 * getters and setters.
 */
package com.telrano.kandianbao.bean;

public class EffeBean {
    private int effe;
    private int ineffe;

    public int getEffe() {
        return effe;
    }

    public void setEffe(int effe) {
        this.effe = effe;
    }

    public int getIneffe() {
        return ineffe;
    }

    public void setIneffe(int ineffe) {
        this.ineffe = ineffe;
    }
}
