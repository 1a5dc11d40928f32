/*
 * Hides a range of a phone string behind asterisks while keeping its length unchanged.
 */
package com.evdeza.papa.libcommon.util;

import android.text.TextUtils;

/**
 * Phone numbers shown with part of them hidden.
 */
public final class PhoneMaskUtils {

    private PhoneMaskUtils() {
    }

    /**
     * Replaces the characters from start (inclusive) to end (exclusive) with '*':
     * mask("13812345678", 3, 7) gives "138****5678". Bounds past the end are cut to it.
     */
    public static String mask(String phone, int start, int end) {
        // Null or empty input is returned as given.
        if (TextUtils.isEmpty(phone)) {
            return phone;
        }
        // Both bounds are clamped to the string: mask("12345", -2, 99) gives from 0 and to 5, so
        // the result is "*****".
        int from = Math.max(0, Math.min(start, phone.length()));
        // to never falls below from, so end < start masks nothing.
        int to = Math.max(from, Math.min(end, phone.length()));
        StringBuilder sb = new StringBuilder(phone.substring(0, from));
        for (int i = from; i < to; i++) {
            sb.append('*');
        }
        sb.append(phone.substring(to));
        return sb.toString();
    }
}
