/*
 * Wraps android.util.Log in overloads that differ only in level and tag. d and debug write debug
 * lines; info, log, print and Printer write info lines; warn writes warnings; e and error write
 * errors. Messages pass through String.valueOf, so a null message logs as null.
 */
package com.evdeza.papa.utils;

import android.util.Log;

import java.util.Locale;

/**
 * The app's log lines, written to the Android log under the tag "papa" or a caller's tag (a
 * String, or any object, which logs under its class name).
 */
public final class LogUtils {
    private static final String TAG = "papa";

    private LogUtils() {
    }

    public static void d(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void debug(Object tag, String message) {
        Log.d(tagOf(tag), String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void warn(Object tag, String message) {
        Log.w(tagOf(tag), String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void error(Object tag, String message) {
        Log.e(tagOf(tag), String.valueOf(message));
    }

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void log(Object message) {
        Log.i(TAG, String.valueOf(message));
    }

    /**
     * String.format pattern and its arguments.
     */
    public static void log(String format, Object... args) {
        // String.format throws when the pattern and the arguments do not match, and the default
        // locale shapes numbers. A call with a single String argument picks log(String) instead of
        // this overload.
        Log.i(TAG, String.format(Locale.getDefault(), format, args));
    }

    public static void print(Object message) {
        Log.i(TAG, String.valueOf(message));
    }

    /**
     * A printer that logs under the given tag.
     */
    public static Printer tag(String tag) {
        return new Printer(tag);
    }

    private static String tagOf(Object tag) {
        if (tag == null) {
            return TAG;
        }
        // A null tag falls back to papa, and any object that is not a String logs under its simple
        // class name, so passing an activity uses that activity's class name.
        return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
    }

    public static final class Printer {
        private final String tag;

        Printer(String tag) {
            this.tag = tag == null ? TAG : tag;
        }

        public void log(Object message) {
            Log.i(tag, String.valueOf(message));
        }
    }
}
