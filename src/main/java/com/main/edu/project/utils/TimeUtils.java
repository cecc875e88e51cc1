/*
 * Formats Unix times given in seconds as date strings in the device's default time zone, and turns
 * a timestamp into a single count of how long ago it was.
 */
package com.main.edu.project.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具类
 */
public class TimeUtils {

    public static String formatDate(long sec) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The argument is in seconds, so it is multiplied by 1000 for Date.
        return sdf.format(new Date(sec * 1000));
    }

    public static String formatDateTime(long sec) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        return sdf.format(new Date(sec * 1000));
    }

    /**
     * Returns the count of the largest unit that reaches 1, as a bare number without the unit:
     * years, then months, days, hours, minutes and seconds. Below one second, and for future times
     * where the difference is clamped to 0, it returns 刚刚. The input must be decimal seconds, or
     * parseLong throws.
     */
    public static String getTimeAgo(String timestamp) {
        if (TextUtils.isEmpty(timestamp)) {
            return "";
        }
        long time = (Long.parseLong(timestamp) * 1000);
        long cha = System.currentTimeMillis() - time;

        int year = Integer.valueOf(new SimpleDateFormat("yyyy").format(new Date(Long.valueOf(timestamp) * 1000)));
        int month = Integer.valueOf(new SimpleDateFormat("MM").format(new Date(Long.valueOf(timestamp) * 1000)));

        // The year and month lengths come from the timestamp's own year and month, not today's;
        // e.g. a timestamp in February of a non-leap year counts a month as 28 days, so a date 30
        // days back returns 1.
        int year_total = cha < 0 ? 0 : (isLeapYear(year) ? (int) (cha / (366L * 24 * 60 * 60 * 1000)) : (int) (cha / (365L * 24 * 60 * 60 * 1000)));
        if (year_total > 0) {
            return (year_total + "");
        }

        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                int l_total = cha < 0 ? 0 : (int) (cha / (31L * 24 * 60 * 60 * 1000));
                if (l_total > 0) {
                    return (l_total + "");
                }
                break;

            case 4:
            case 6:
            case 9:
            case 11:
                int m_total = cha < 0 ? 0 : (int) (cha / (30L * 24 * 60 * 60 * 1000));
                if (m_total > 0) {
                    return (m_total + "");
                }
                break;

            case 2:
                int day = isLeapYear(year) ? 29 : 28;
                int day_total = cha < 0 ? 0 : (int) (cha / (day * 24L * 60 * 60 * 1000));
                if (day_total > 0) {
                    return (day_total + "");
                }
                break;

            default:
                break;
        }


        // Once past the month check, a difference of 3 hours 20 minutes gives day_total 0 and
        // returns 3 from the hours step.
        int day_total = cha < 0 ? 0 : (int) (cha / (24 * 60 * 60 * 1000));
        if (day_total > 0) {
            return (day_total + "");
        }

        int hours = cha < 0 ? 0 : (int) (cha / (60 * 60 * 1000));
        if (hours > 0) {
            return (hours + "");
        }
        int minutes = cha < 0 ? 0 : (int) (cha / (60 * 1000));
        if (minutes > 0) {
            return (minutes + "");
        }
        int seconds = cha < 0 ? 0 : (int) (cha / 1000);
        if (seconds > 0) {
            return (seconds + "");
        }
        return "刚刚";
    }

    private static boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }
}
