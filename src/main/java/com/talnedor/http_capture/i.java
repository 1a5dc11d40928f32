package com.talnedor.http_capture;

import com.evdeza.papa.utils.HttpCaptureConfig;
import com.talnedor.http_capture.g.e;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The capture interceptor: while capture is on, records each request with its answer's status and
 * the start of its body.
 */
public class i implements Interceptor {
    private final HttpCaptureConfig config;

    public i(HttpCaptureConfig config) {
        this.config = config;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (e.isEnabled()) {
            String body = response.peekBody(config.getMaxBodyBytes()).string();
            e.record(request.method() + " " + request.url() + "\n" + response.code() + " " + body,
                    config.getMaxRecords());
        }
        return response;
    }
}
