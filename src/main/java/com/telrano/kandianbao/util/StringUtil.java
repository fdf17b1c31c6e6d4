package com.telrano.kandianbao.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Number and period formatting for the figure screens.
 */
public class StringUtil {

    private static final DecimalFormatSymbols US = DecimalFormatSymbols.getInstance(Locale.US);

    /** Grouped, up to two decimals: 12345.678 gives "12,345.68". */
    public static String formmartToStringEn(double value) {
        return new DecimalFormat("#,##0.##", US).format(value);
    }

    /** Grouped, whole number: 12345.6 gives "12,346". */
    public static String formmartToString(double value) {
        return new DecimalFormat("#,##0", US).format(value);
    }

    /** Two decimals, no grouping: 12.3 gives "12.30" (the caller adds "%"). */
    public static String formmartToStringPercent(double value) {
        return new DecimalFormat("0.00", US).format(value);
    }

    /** Joins with commas; a null or empty list gives "". */
    public static String listToString2(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (String s : list) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(s);
            }
        }
        return sb.toString();
    }

    private static final Pattern WEEK = Pattern.compile("(\\d+)年第(\\d+)周");
    private static final Pattern SEASON = Pattern.compile("(\\d+)年第?(\\d+)季度?");
    private static final Pattern MONTH = Pattern.compile("(\\d+)年(\\d+)月");
    private static final Pattern YEAR = Pattern.compile("(\\d+)年");

    /**
     * English form of a Chinese period label, as the screens write it in English:
     * "2023年第18周" gives "2023Week18", "2023年2季度" "2023Q2", "2023年5月" "2023.5", "2023年" "2023".
     * Anything else (such as a day "2023-5-1") is returned unchanged.
     */
    public static String formWeek(String time) {
        if (time == null) {
            return null;
        }
        Matcher m = WEEK.matcher(time);
        if (m.matches()) {
            return m.group(1) + "Week" + m.group(2);
        }
        m = SEASON.matcher(time);
        if (m.matches()) {
            return m.group(1) + "Q" + m.group(2);
        }
        m = MONTH.matcher(time);
        if (m.matches()) {
            return m.group(1) + "." + m.group(2);
        }
        m = YEAR.matcher(time);
        if (m.matches()) {
            return m.group(1);
        }
        return time;
    }
}
