/*
 * Static entry point that returns a new HttpRequestBuilder on each call; that builder stores what
 * it builds statically.
 */
package com.evdeza.papa.libcommon.net.http;

import android.content.Context;

import com.evdeza.papa.libcommon.net.http.client.builder.HttpRequestBuilder;

/**
 * Entry to the app's one HTTP stack: configure it with the builder, then build it once.
 */
public class HttpManager {

    public static HttpRequestBuilder newBuilder(Context context) {
        return new HttpRequestBuilder();
    }
}
