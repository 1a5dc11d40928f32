/*
 * Formats times and durations as text and picks a birthday's sign from two month-indexed tables;
 * each method works from its arguments alone, with no shared state.
 */
package com.evdeza.papa.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and durations as the app shows them, and the star sign of a birthday.
 */
public final class ConstellationUtils {
    private static final String[] SIGNS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座"};
    /** Day of each month (January first) on which that month's second sign begins. */
    private static final int[] SIGN_START_DAY = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private static final String[] UNITS = {"天", "小时", "分钟", "秒", "毫秒"};
    private static final long[] UNIT_MILLIS = {86400000L, 3600000L, 60000L, 1000L, 1L};

    private ConstellationUtils() {
    }

    /**
     * Milliseconds since the epoch as "yyyy-MM-dd HH:mm".
     */
    public static String formatTime(long millis) {
        // A new SimpleDateFormat is made on every call because its instances are not thread-safe;
        // the default locale and time zone apply.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * A duration in milliseconds in its largest units, at most `precision` of them (天, 小时, 分钟,
     * 秒, 毫秒), units that are 0 left out: 90061000 ms at precision 4 gives "1天1小时1分钟1秒".
     */
    public static String formatDuration(long millis, int precision) {
        if (precision <= 0) {
            return "";
        }
        // precision counts unit slots from days downward, not units shown. 90061000 ms at
        // precision 2 gives 1天1小时, and 500 ms at precision 2 gives 0小时.
        precision = Math.min(precision, UNITS.length);
        if (millis == 0) {
            return 0 + UNITS[precision - 1];
        }
        StringBuilder sb = new StringBuilder();
        // Negative values carry a leading minus. -1500 ms at precision 4 gives -1秒, and -500 ms
        // gives -0秒 through the fallback below.
        if (millis < 0) {
            sb.append('-');
            millis = -millis;
        }
        for (int i = 0; i < precision; i++) {
            if (millis >= UNIT_MILLIS[i]) {
                long count = millis / UNIT_MILLIS[i];
                millis -= count * UNIT_MILLIS[i];
                sb.append(count).append(UNITS[i]);
            }
        }
        if (sb.length() == 0 || (sb.length() == 1 && sb.charAt(0) == '-')) {
            sb.append(0).append(UNITS[precision - 1]);
        }
        return sb.toString();
    }

    /**
     * The star sign of a date written in the given format, "" when it cannot be read.
     */
    public static String getConstellation(String date, SimpleDateFormat format) {
        if (date == null || format == null) {
            return "";
        }
        try {
            Date parsed = format.parse(date);
            if (parsed == null) {
                return "";
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parsed);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Months are 0-based. A day before the month's start day keeps the month's index,
            // otherwise the index moves to the next month, and December wraps to 0. 15 January
            // gives SIGNS[0], 25 December gives (11+1)%12 = 0, and 20 March gives SIGNS[2].
            int index = day < SIGN_START_DAY[month] ? month : (month + 1) % 12;
            return SIGNS[index];
        } catch (ParseException e) {
            return "";
        }
    }
}
