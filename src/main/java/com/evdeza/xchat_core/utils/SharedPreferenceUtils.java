/*
 * A static wrapper over one private SharedPreferences file. init must run before any other method,
 * since each of them uses the preferences field that only init sets. Writes use apply, so the new
 * value is visible in memory at once and reaches disk in the background.
 */
package com.evdeza.xchat_core.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own preferences: the signed-in account and the main page's start tab.
 */
public final class SharedPreferenceUtils {
    private static final String FILE_NAME = "xchat_preferences";
    private static final String KEY_MAIN_INDEX = "main_index";

    private static SharedPreferences preferences;

    private SharedPreferenceUtils() {
    }

    public static void init(Application application) {
        preferences = application.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * isRecommend of the signed-in user.
     */
    public static void setMainIndex(int isRecommend) {
        preferences.edit().putInt(KEY_MAIN_INDEX, isRecommend).apply();
    }

    public static String getString(String key) {
        // This returns null, not "", for a key that was never written or has been removed.
        return preferences.getString(key, null);
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
