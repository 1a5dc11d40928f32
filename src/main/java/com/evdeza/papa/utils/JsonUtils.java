/*
 * Converts objects to and from JSON through one Gson instance, which Gson supports sharing across
 * threads.
 */
package com.evdeza.papa.utils;

import com.google.gson.Gson;

/**
 * JSON with Gson.
 */
public final class JsonUtils {
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
