/*
 * Replacement for the andbase time helper (not served by any registry): a
 * "yyyy-MM-dd HH:mm:ss.SSS" time as Unix seconds.
 */
package com.ab.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class AbTimeExchange {

    public static Integer StringToTimestamp(String time) {
        try {
            return (int) (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).parse(time).getTime() / 1000);
        } catch (ParseException e) {
            return 0;
        }
    }
}
