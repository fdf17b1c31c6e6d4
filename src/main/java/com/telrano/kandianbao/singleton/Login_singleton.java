package com.telrano.kandianbao.singleton;

import com.telrano.kandianbao.bean.Login_Entity;

/**
 * Holds the logged-in user for every screen.
 */
public class Login_singleton {

    private static final Login_singleton INFO = new Login_singleton();

    private Login_Entity entity = new Login_Entity();

    public static Login_singleton getInfo() {
        return INFO;
    }

    public Login_Entity getEntity() {
        return entity;
    }

    public void setEntity(Login_Entity entity) {
        this.entity = entity;
    }
}
