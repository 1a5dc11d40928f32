/*
 * Strips the No-Params marker header from an outgoing request and, when it was present, tags the
 * request with this class. Later interceptors can no longer see the header, so they check the tag
 * instead. ParamsInterceptor sees the marker only if it runs before this interceptor, and
 * ParamsEncryptionInterceptor sees the tag only if it runs after.
 */
package com.evdeza.xchat_core.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A service method marked with the header "No-Params: true" (a request to another site) goes out
 * as written: ParamsInterceptor adds nothing to it and ParamsEncryptionInterceptor leaves it
 * alone. This interceptor takes the marker header off and tags the request for the encryption.
 */
public class NoParamsInterceptor implements Interceptor {
    public static final String HEADER = "No-Params";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Any value of the header counts as the marker, not only "true".
        if (request.header(HEADER) != null) {
            request = request.newBuilder()
                    .removeHeader(HEADER)
                    .tag(NoParamsInterceptor.class, this)
                    .build();
        }
        return chain.proceed(request);
    }
}
