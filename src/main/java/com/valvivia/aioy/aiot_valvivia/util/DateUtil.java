/*
 * Date helpers built on SimpleDateFormat in the device's default time zone and locale. Each call
 * makes a new formatter because SimpleDateFormat is not thread-safe.
 */
package com.valvivia.aioy.aiot_valvivia.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具.
 */
public class DateUtil {
    /** 当前时间, in the given pattern. */
    public static String getStrDate(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** 今天 (yyyy-MM-dd). */
    public static String getTodayDate() {
        return getStrDate("yyyy-MM-dd");
    }

    /**
     * 今天开始的时间 (ms): 00:00:30 today. The playback screen steps up to 20 s back from the
     * time it is given, and must stay on today.
     */
    public static long getTodayFirstSDate() throws ParseException {
        // Today's date is parsed back with a time appended, so the result is today's midnight plus
        // 30 s.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(getTodayDate() + " 00:00:30").getTime();
    }

    /** Whether day a is before day b (both yyyy-MM-dd); false when either is not a date. */
    public static boolean isBeforeDate(String a, String b) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // The comparison is strict: the same day gives false, as does text that fails to
            // parse.
            return sdf.parse(a).before(sdf.parse(b));
        } catch (ParseException e) {
            return false;
        }
    }
}
