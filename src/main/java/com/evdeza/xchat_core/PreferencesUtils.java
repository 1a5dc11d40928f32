/*
 * Stores the first-start flag in a private SharedPreferences file, using the context from
 * BasicConfig. Without a context, reads return true and writes are dropped.
 */
package com.evdeza.xchat_core;

import android.content.Context;

import com.evdeza.xchat_framework.util.config.BasicConfig;

/**
 * The app's state flags kept across starts.
 */
public final class PreferencesUtils {
    private static final String FILE_NAME = "xchat_core_state";
    private static final String KEY_FRIST_USER = "frist_user";

    private PreferencesUtils() {
    }

    /**
     * Whether the user is still to see the first-start guide (until setFristUser(false)).
     */
    public static boolean isFristUser() {
        Context context = BasicConfig.INSTANCE.getAppContext();
        // Defaults to true, so a fresh install or a missing context counts as a first user.
        return context == null || context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_FRIST_USER, true);
    }

    public static void setFristUser(boolean fristUser) {
        Context context = BasicConfig.INSTANCE.getAppContext();
        if (context == null) {
            return;
        }
        // apply writes to disk in the background, but isFristUser sees the new value at once.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_FRIST_USER, fristUser).apply();
    }
}
