package com.valvivia.aioy.aiot_valvivia.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具.
 */
public class DateUtil {

    /**
     * 今天开始的时间 (ms): 00:00:30 today. The playback screen steps up to 20 s back from the
     * time it is given, and must stay on today.
     */
    public static long getTodayFristSDate() throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        return format.parse(today + " 00:00:30").getTime();
    }
}
