package com.telrano.kandianbao.bean;

/**
 * Gson target of Live_parser. Nothing in the app calls that parser or reads a field of the reply, so
 * the bean holds none.
 */
public class LiveBean {
}
