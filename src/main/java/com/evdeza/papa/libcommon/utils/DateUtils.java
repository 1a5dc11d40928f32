/*
 * Formats the current date in the default time zone with a new SimpleDateFormat per call, because
 * that class is not thread-safe.
 */
package com.evdeza.papa.libcommon.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    private DateUtils() {
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getDateStr() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
