/*
 * Static helpers that convert between date strings and millisecond timestamps, check and parse
 * numeric strings without throwing, format doubles to a fixed number of decimals, and convert
 * between px and dp using the display density. Any parse failure becomes 0 rather than an
 * exception.
 */
package com.quaranex.basemodule.util;

import android.content.Context;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class ConvertUtil {


    /**
     * 日期格式：yyyy_MM_dd_HH_mm_ss
     */
    public static final String DATE_DEFAULT_PHOTO = "yyyy_MM_dd_HH_mm_ss";

    /**
     * 日期格式：yyyy-MM-dd HH:mm:ss
     */
    public static final String DATE_DEFAULT = "yyyy-MM-dd HH:mm:ss";


    /**
     * 日期格式：yyyy年MM月
     */
    public static final String DATE_y_M_cn = "yyyy年MM月";

    /**
     * 日期格式：yyyy年MM月dd日
     */
    public static final String DATE_y_M_d_cn = "yyyy年MM月dd日";

    /**
     * 日期格式：yyyy-MM-dd
     */
    public static final String DATE_y_M_d = "yyyy-MM-dd";

    /**
     * 日期格式：MM-dd HH:mm
     */
    public static final String DATE_M_d_H_m = "MM-dd HH:mm";


    /**
     * 日期格式：MM-dd HH:mm:ss
     */
    public static final String DATE_M_d_H_m_s = "MM-dd HH:mm:ss";

    /**
     * 时间格式：HH:mm:ss
     */
    public static final String DATE_H_m_s = "HH:mm:ss";
    /**
     * 时间格式：MM-dd
     */
    public static final String DATE_M_d = "MM-dd";

    /**
     * 时间格式：HH:mm
     */
    public static final String DATE_H_m = "HH:mm";
    /**
     * 时间格式：EEEE
     */
    public static final String DATE_EEEE = "EEEE";

    /**
     * String格式的日期转long毫秒
     *
     * @param date   String格式的日期
     * @param format 组装的格式
     * @return
     */
    public static final Long strDateToLongDate(String date, String format) {
        // A null date and a date that fails to parse both return 0, which is also the epoch, so
        // callers cannot tell them apart.
        if (date == null)
            return 0L;
        SimpleDateFormat sdf;
        // A null or empty pattern falls back to DATE_DEFAULT. The same rule applies in
        // longDateToStrDate.
        if (format == null || format.equals(""))
            sdf = new SimpleDateFormat(DATE_DEFAULT);
        else
            sdf = new SimpleDateFormat(format);

        //String转Date
        Date date1 = null;
        try {
            // A parse failure is only printed. date1 stays null, and the check below then returns
            // 0.
            date1 = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date1 == null)
            return 0L;
        return date1.getTime();

    }

    /**
     * long毫秒转指定的日期格式
     *
     * @param date   long毫秒
     * @param format 组装的格式
     * @return
     */
    public static final String longDateToStrDate(Long date, String format) {
        SimpleDateFormat sdf;
        if (format == null || format.equals(""))
            sdf = new SimpleDateFormat(DATE_DEFAULT);
        else
            sdf = new SimpleDateFormat(format);
        // The Long argument is unboxed here, so a null date throws NullPointerException.
        return sdf.format(new Date(date));

    }

    /**
     * long毫秒转指定的日期格式
     *
     * @param date long毫秒
     * @return
     */
    public static final String longDateToStrDate(Long date) {
        return new SimpleDateFormat(DATE_DEFAULT).format(new Date(date));
    }

    /**
     * 判断字符串是整数
     */
    public static boolean isInteger(String value) {
        if (value == null || "".equals(value.trim())) {
            return false;
        } else {
            // The pattern allows an optional sign followed by zero or more digits, so a lone "+"
            // or "-" matches. Integer.parseInt then rejects it, and strToInt returns 0.
            Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
            return pattern.matcher(value).matches();
        }
    }

    /**
     * double类型的数字
     */
    public static boolean isDouble(String value) {
        if (value == null || "".equals(value.trim())) {
            return false;
        } else {
            // Any mix of dots and digits matches, for example "1.2.3". Double.parseDouble then
            // throws, and strToDouble returns 0.
            Pattern pattern = Pattern.compile("^[-\\+]?[.\\d]*$");
            return pattern.matcher(value).matches();
        }
    }

    /**
     * String类型转double,如果失败为0.00
     */
    public static final double strToDouble(String str) {
        if (isDouble(str)) {
            try {
                return Double.parseDouble(str);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * String类型转int,如果失败为0
     */
    public static final int strToInt(String str) {
        if (isInteger(str)) {
            try {
                // A digit string outside the int range, such as "12345678901", passes isInteger
                // but fails here and yields 0.
                return Integer.parseInt(str);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * 保留2位小数
     */
    public static final String doubleToStr(double number) {
        // DecimalFormat rounds half-even by default, so 0.125 gives "0.12" and 0.126 gives "0.13".
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(number);
    }

    /**
     * 保留多位小数
     */
    public static final String doubleToStr(double number, int count) {
        if (count > 0) {
            // A count of 3 builds the pattern "0.000". A count of zero or less skips rounding, so
            // 2.0 comes back as "2.0".
            StringBuffer string = new StringBuffer();
            string.append("0.");
            for (int i = 0; i < count; i++) {
                string.append("0");
            }
            DecimalFormat df = new DecimalFormat(string.toString());
            return df.format(number);

        } else {
            return String.valueOf(number);
        }

    }

    /**
     * 像素转DP
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds non-negative results to the nearest integer. For
        // example, 100 px at density 3 gives 33.33 + 0.5, which truncates to 33.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * DP转像素
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dipValue * scale + 0.5f);
    }
}
