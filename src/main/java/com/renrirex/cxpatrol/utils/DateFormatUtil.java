/*
 * Converts between epoch milliseconds, date strings and relative-time labels. Four fixed patterns
 * live in static formatter fields that every caller shares: the current-time methods format with
 * them, and the client-string methods parse with one pattern and then print with the plain
 * date-time pattern. long2Str, str2Long and format build a new formatter on each call.
 * calculateDate parses an ISO timestamp and picks a label by how far it lies from now.
 */
package com.renrirex.cxpatrol.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {
    /**
     * Parses and prints a numeric zone offset, so an input such as 08:00:00.000+0800 is shifted
     * into the JVM's default zone before it is printed again.
     */
    private static final SimpleDateFormat ISO_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");


    private static final SimpleDateFormat DATE_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd");

    private static final SimpleDateFormat DATE_TIME_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static final SimpleDateFormat SHORT_FORMAT =
            new SimpleDateFormat("MM-dd HH:mm:ss");


    public static String getCurTimeString(long millis) {
        return ISO_FORMAT.format(millis);
    }

    public static String getNCurTimeString(long millis) {
        return DATE_FORMAT.format(millis);
    }


    public static String getMCurTimeString(long millis) {
        return SHORT_FORMAT.format(millis);
    }

    public static String getCCurTimeString(long millis) {
        return DATE_TIME_FORMAT.format(millis);
    }

    /**
     * Parsing and then printing with the same pattern normalizes the input; on a parse failure the
     * stack trace is printed and a fixed placeholder is returned.
     */
    public static String getNClientStringTime(String t) {
        Date date = null;
        try {
            date = DATE_TIME_FORMAT.parse(t);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date != null) {
            return DATE_TIME_FORMAT.format(date);
        } else {
            return "无时间";
        }
    }

    /**
     * Turns an ISO timestamp into the plain date-time form, or returns the same placeholder when
     * the text does not parse.
     */
    public static String getClientTimeString(String t) {
        Date date = null;
        try {
            date = ISO_FORMAT.parse(t);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null) {
            return DATE_TIME_FORMAT.format(date);
        } else {
            return "无时间";
        }
    }


    /**
     * Date as "yyyy-MM-dd", or "yyyy-MM-dd HH:mm" with the time.
     */
    public static String long2Str(long millis, boolean showTime) {
        return format(new Date(millis), showTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd");
    }

    /**
     * Reads what long2Str writes; -1 when the text is not such a date.
     */
    public static long str2Long(String text, boolean showTime) {
        try {
            // A null text makes parse throw NullPointerException, so it also ends in -1.
            return new SimpleDateFormat(showTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd").parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }

    public static String format(Date date, String resultFormat) {
        return new SimpleDateFormat(resultFormat).format(date);
    }

    /**
     * 计算日期与当前时间差
     */
    public static String calculateDate(String yuan) {
        Date date = null;
        try {
            date = ISO_FORMAT.parse(yuan);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // An ISO parse failure gives an empty label.
        if (date == null) {
            return "";
        }
        String format = format(date, "yyyy-MM-dd HH:mm:ss");

        // Fixed offsets into the "yyyy-MM-dd HH:mm:ss" string. Hour and minute stay strings so
        // their leading zeros remain, for example 09 and 05.
        long year = Long.parseLong(format.substring(0, 4));
        int mon = Integer.parseInt(format.substring(5, 7));
        int day = Integer.parseInt(format.substring(8, 10));

        String hou = format.substring(11, 13);
        String min = format.substring(14, 16);
        if (date != null) {
            long time = date.getTime();
            long curTime = System.currentTimeMillis();
            int d = Integer.parseInt(format(new Date(curTime), "yyyy-MM-dd HH:mm:ss").substring(8, 10));

            long dift = curTime - time;

            // The gap is split into whole days, then the hours, minutes and seconds left over. For
            // a 90-minute gap this gives day1 0, hou1 1 and min1 30.
            long day1 = dift / (1000 * 60 * 60 * 24);
            long hou1 = dift / (1000 * 60 * 60) - day1 * 24;
            long min1 = dift / (1000 * 60) - day1 * 24 * 60 - hou1 * 60;

            long sec1 = dift / 1000 - day1 * 24 * 60 * 60 - hou1 * 60 * 60 - min1 * 60;

            if (day1 > 0) { //超过一天
                if (day1 == 1) {
                    // 24 to 48 hours back falls on yesterday's date or the day before it.
                    String yesterday = format(new Date(curTime - 1000 * 60 * 60 * 24), "yyyy-MM-dd");
                    return (yesterday.equals(format.substring(0, 10)) ? "昨天" : "前天") + hou + "点" + min +"分";
                } else {
                    // year % 100 has no zero padding, so a year ending in 05 prints as 5.
                    return year % 100 + "年" + mon + "月" + day + "日" + hou + "点" + min +"分";
                }
            } else {
                if (hou1 > 0) {
                    // For example, 23:30 seen at 01:10 the next day gives hou1 1 with different
                    // days, so it is labelled yesterday with its clock time.
                    if (day != d) {
                        return "昨天" + hou + "点" + min +"分";
                    } else {
                        return hou1 + "小时前";
                    }
                } else {
                    if (min1 > 0) {
                        // Gaps of 1 to 14 minutes share one label. From 15 minutes the count is
                        // shown.
                        if (min1 < 15) {
                            return "刚刚";
                        } else {
                            return min1 + "分 前";
                        }
                    } else {
                        // Reached when the gap is under a minute.
                        return sec1 + "秒 前";
                    }
                }
            }
        }
        return "";
    }
}
