/*
 * Reads one query parameter from a URL string. It returns null instead of throwing for empty
 * input, opaque URIs or parse errors.
 */
package com.evdeza.papa.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Query parameters of a URL.
 */
public final class UrlParamUtils {

    private UrlParamUtils() {
    }

    /**
     * The decoded value of the key in the URL's query, null when it is absent or the URL has no
     * query.
     */
    public static String getParam(String url, String key) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            Uri uri = Uri.parse(url);
            // Opaque URIs such as a:b have no query, and getQueryParameter throws on them, so they
            // give null.
            return uri.isHierarchical() ? uri.getQueryParameter(key) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
