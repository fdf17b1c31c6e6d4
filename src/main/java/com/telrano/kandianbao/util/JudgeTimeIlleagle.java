package com.telrano.kandianbao.util;

/**
 * Whether a period chosen on the calendar wheels is not in the future, compared with today's
 * period of the same kind. Query types: 2 day, 3 week ("year-N"), 4 month, 5 year,
 * 6 quarter (both 1-based); any other type (0, score) is always allowed.
 */
public class JudgeTimeIlleagle {

    public static boolean isTimeAvalable(int queryType, int nowYear, int year, int nowSeason, int season,
                                         int nowMonth, int month, String nowWeek, String week,
                                         int nowDay, int day) {
        switch (queryType) {
            case 2:
                return compare(year, nowYear, month, nowMonth, day, nowDay) <= 0;
            case 3:
                return compare(part(week, 0), part(nowWeek, 0), part(week, 1), part(nowWeek, 1), 0, 0) <= 0;
            case 4:
                return compare(year, nowYear, month, nowMonth, 0, 0) <= 0;
            case 5:
                return year <= nowYear;
            case 6:
                return compare(year, nowYear, season, nowSeason, 0, 0) <= 0;
            default:
                return true;
        }
    }

    /** Part i of a "year-N" week text. */
    private static int part(String week, int i) {
        return Integer.parseInt(week.split("-")[i].trim());
    }

    private static int compare(int a1, int b1, int a2, int b2, int a3, int b3) {
        if (a1 != b1) {
            return a1 < b1 ? -1 : 1;
        }
        if (a2 != b2) {
            return a2 < b2 ? -1 : 1;
        }
        return Integer.compare(a3, b3);
    }
}
