/*
 * Creates Retrofit service proxies from the Retrofit that the latest HttpRequestBuilder.build()
 * stored.
 */
package com.evdeza.papa.libcommon.net.http;

import com.evdeza.papa.libcommon.net.http.client.builder.HttpRequestBuilder;

import retrofit2.Retrofit;

/**
 * Makes Retrofit services on the stack that HttpRequestBuilder.build() made last.
 */
public class ServiceCreator {

    public static <S> S create(Class<S> service) {
        Retrofit retrofit = HttpRequestBuilder.getRetrofit();
        // Failing here turns a service request made before setup into a clear error instead of a
        // null dereference.
        if (retrofit == null) {
            throw new IllegalStateException("HTTP stack not built: call HttpManager.newBuilder(...).build() first");
        }
        return retrofit.create(service);
    }
}
