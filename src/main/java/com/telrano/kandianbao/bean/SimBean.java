package com.telrano.kandianbao.bean;

/**
 * Gson target of SimParser. Nothing in the app calls that parser or reads a field of the reply, so
 * the bean holds none.
 */
public class SimBean {
}
