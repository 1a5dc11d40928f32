/*
 * Lets each request finish first and records it only afterwards. A record holds the method, the
 * URL, a newline, the status and at most getMaxBodyBytes bytes of the body, and HttpCapture keeps
 * at most getMaxRecords of them.
 */
package com.talnedor.http_capture;

import com.evdeza.papa.utils.HttpCaptureConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The capture interceptor: while capture is on, records each request with its answer's status and
 * the start of its body.
 */
public class HttpCaptureInterceptor implements Interceptor {
    private final HttpCaptureConfig config;

    public HttpCaptureInterceptor(HttpCaptureConfig config) {
        this.config = config;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (HttpCapture.isEnabled()) {
            // peekBody copies at most that many bytes and leaves the body unread for the caller.
            String body = response.peekBody(config.getMaxBodyBytes()).string();
            HttpCapture.record(request.method() + " " + request.url() + "\n" + response.code() + " " + body,
                    config.getMaxRecords());
        }
        return response;
    }
}
