package com.zenbefen.android.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Time formatting. */
public class DataConvertUtil {

    /** The ms timestamp in the given pattern, e.g. "yyyy-MM-dd HH:mm". */
    public static String getRefrshTime(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeMillis));
    }

    /** List time: 刚刚, N分钟前, N小时前, then MM-dd this year, else yyyy-MM-dd. */
    public static String standard_MixList(long timeMillis) {
        long diff = System.currentTimeMillis() - timeMillis;
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        if (diff < 24 * 60 * 60 * 1000L) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        boolean thisYear = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        return getRefrshTime(timeMillis, thisYear ? "MM-dd" : "yyyy-MM-dd");
    }
}
