package com.telrano.kandianbao.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Turns a "yyyy-MM-dd HH:mm:ss.SSS" time into Unix seconds (0 when it cannot be read).
 */
public class AbTimeExchange {

    public static Integer StringToTimestamp(String time) {
        try {
            return (int) (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).parse(time).getTime() / 1000);
        } catch (ParseException e) {
            return 0;
        }
    }
}
