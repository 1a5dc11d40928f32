/*
 * Logs an exception at error level with its stack trace; a null exception logs as null.
 */
package com.evdeza.papa.utils;

import android.util.Log;

/**
 * Where caught exceptions that need no answer go: the log.
 */
public final class ErrorUtils {
    private static final String TAG = "ErrorUtils";

    private ErrorUtils() {
    }

    public static void handle(Exception e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
