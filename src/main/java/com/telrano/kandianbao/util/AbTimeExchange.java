package com.telrano.kandianbao.util;

/**
 * The app's name for the andbase time helper: a "yyyy-MM-dd HH:mm:ss.SSS" time as Unix seconds.
 */
public class AbTimeExchange extends com.ab.util.AbTimeExchange {
}
