/*
 * Converts user ids between their string and numeric forms, and any input that can't be read as a
 * number becomes 0.
 */
package com.evdeza.xchat_framework.util.util;

import android.text.TextUtils;

/**
 * User ids travel as strings (IM accounts, mic queue entries) and as longs (the server's uid).
 */
public final class UidUtil {

    private UidUtil() {
    }

    /**
     * The uid as a number, 0 when the string holds none.
     */
    public static long toLong(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return 0;
        }
        try {
            // Spaces around the text are trimmed first. Text that is not a whole number, or one
            // outside the long range, gives 0 instead.
            return Long.parseLong(uid.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The uid in its plain numeric form ("0012 " gives "12").
     */
    public static String format(String uid) {
        return String.valueOf(toLong(uid));
    }
}
