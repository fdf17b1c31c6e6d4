package com.telrano.kandianbao.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads a device recording's name, "CCyyyyMMddHHmmss_yyyyMMddHHmmss..." (two channel digits,
 * the start, '_', the end), for adapter/FilesViewAdapter.
 */
public class Utils {

    private static final String STAMP = "yyyyMMddHHmmss";

    /** The start time in the given format, or the name itself when it has no start. */
    public static String getStarted(String fileName, SimpleDateFormat format) {
        Date start = parse(fileName, 2);
        return start == null ? fileName : format.format(start);
    }

    /** The length as HH:mm:ss, or "" when the name has no start and end. */
    public static String getDuration(String fileName) {
        Date start = parse(fileName, 2);
        Date end = parse(fileName, 17);
        if (start == null || end == null) {
            return "";
        }
        long seconds = Math.max(0, (end.getTime() - start.getTime()) / 1000);
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    private static Date parse(String fileName, int from) {
        if (fileName == null || fileName.length() < from + STAMP.length()) {
            return null;
        }
        try {
            return new SimpleDateFormat(STAMP, Locale.US).parse(fileName.substring(from, from + STAMP.length()));
        } catch (ParseException e) {
            return null;
        }
    }
}
