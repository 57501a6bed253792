/*
 * Date helpers built on SimpleDateFormat. They compare today's date, parsed as local midnight,
 * against yyyyMMdd strings, and format or parse timestamps with caller-given patterns. The parse
 * methods return 0 on any parse failure, so a bad string behaves like the epoch in comparisons.
 */
package com.vivo.pay.base.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    public static boolean isBeforeDate(String end,String start) {
        LogUtil2.i("CardDetailBean", "CardDetailBean1::" + end + ":::" + start);
        // Today is formatted to yyyyMMdd and parsed back, which truncates the current time to
        // local midnight so it compares by whole days.
        long endL = parseYyyyMMdd(getCurrentDate());
        long startL = parseYyyyMMdd(end);
        long endTimeL = parseYyyyMMdd(start);
        LogUtil2.i("CardDetailBean", "CardDetailBean2" + endL + "::" + startL + ":::" + endTimeL);
        // True only when today is strictly before the date given as end; the same day gives false.
        // Only today and end decide the result. An unparsable end becomes 0, which makes the
        // result false.
        return endL < startL;

    }

    public static boolean isAfterDate(String end,String start) {
        LogUtil2.i("CardDetailBean", "CardDetailBean1::" + end + ":::" + start);
        long endL = parseYyyyMMdd(getCurrentDate());
        long endTimeL = parseYyyyMMdd(start);
        LogUtil2.i("CardDetailBean", "CardDetailBean2" + endL + ":end::" + endTimeL);
        // True only when today is strictly after the date given as start. An unparsable start
        // becomes 0, which makes the result true.
        return endL > endTimeL;

    }

    public static long parseYyyyMMdd(String dateStr) {
        String format = "yyyyMMdd";
        try {
            // A new formatter per call is needed because SimpleDateFormat is not thread-safe. It
            // uses the default time zone and lenient parsing, so an out-of-range day rolls over
            // into the next month instead of failing.
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date date = sdf.parse(dateStr);
            return date.getTime();
        } catch (Exception e) {
            LogUtil2.i("CardDetailBean", "CardDetailBean" + e.getMessage());
        }
        // Null or unparsable text ends here and yields 0.
        return 0;
    }

    /**
     * 格式化时间
     *
     * @param date       时间戳
     * @param dateFormat 格式
     * @return 格式化后事件
     */
    public static String formatTime(long date, String dateFormat) {
        SimpleDateFormat dateFormat1 = new SimpleDateFormat(dateFormat);
        // DateFormat.format accepts a Number here, so the long is boxed and treated as epoch
        // milliseconds.
        return dateFormat1.format(date);
    }

    /**
     * 字符时间转时间戳
     *
     * @param date       字符时间
     * @param dateFormat 表达格式
     * @return 时间戳，转换失败返回0
     */
    public static long parseTime(String date, String dateFormat) {
        try {
            SimpleDateFormat dateFormat1 = new SimpleDateFormat(dateFormat);
            return dateFormat1.parse(date).getTime();
        } catch (Exception e) {
            LogUtil2.i("DateUtil", "formatTime：Exception " + e.getMessage());
        }
        return 0;
    }

    /**
     * 格式化时间
     *
     * @param date       字符时间
     * @param dateFormat 格式化后格式
     * @return 格式化后时间
     */
    public static String formatDate(String date, String dateFormat) {
        SimpleDateFormat dateFormat1 = new SimpleDateFormat(dateFormat);
        // The date text is read as yyyyMMddHHmmss; unparsable text gives time 0, as from parseTime.
        return dateFormat1.format(parseTime(date, "yyyyMMddHHmmss"));
    }

    /**
     * 获取当前时间
     *
     * @return 当前时间
     */
    public static String getCurrentDate() {
        return formatTime(System.currentTimeMillis(),"yyyyMMdd");
    }

}
