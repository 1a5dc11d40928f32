/*
 * Reads booleans from one private preferences file through a stateless singleton, fetching the
 * SharedPreferences from AppInitUtils' context on every call.
 */
package com.evdeza.papa.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings file.
 */
public final class SpUtils {
    private static final String FILE_NAME = "papa_settings";
    private static final SpUtils INSTANCE = new SpUtils();

    private SpUtils() {
    }

    public static SpUtils getInstance() {
        return INSTANCE;
    }

    public boolean getBoolean(String key, boolean defValue) {
        SharedPreferences prefs = prefs();
        // With no context yet the default comes back, so a read made before any context exists
        // still returns a value.
        return prefs == null ? defValue : prefs.getBoolean(key, defValue);
    }

    private static SharedPreferences prefs() {
        Context context = AppInitUtils.getAppContext();
        return context == null ? null : context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
