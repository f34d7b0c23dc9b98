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

    /** Whether day a is before day b (both yyyy-MM-dd); false when either is not a date. */
    public static boolean isBeforeDate(String a, String b) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return sdf.parse(a).before(sdf.parse(b));
        } catch (ParseException e) {
            return false;
        }
    }
}
