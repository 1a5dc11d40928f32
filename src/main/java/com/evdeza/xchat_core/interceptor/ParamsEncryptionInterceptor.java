/*
 * Replaces every parameter of a request with one encrypted parameter. The query's pairs, followed
 * by the form fields when the body is a FormBody, are URL-encoded, joined with "&", encrypted with
 * DesUtils.encrypt and sent back as PARAM. Requests tagged by NoParamsInterceptor, and requests
 * with no parameters at all, go through unchanged. An encryption failure becomes an IOException,
 * so the call fails the same way a network error does.
 */
package com.evdeza.xchat_core.interceptor;

import com.evdeza.papa.utils.DesUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Encrypts a request's parameters into one: all query parameters (and the fields of a form POST)
 * are joined as a form-encoded string "a=1&b=2", encrypted with DesUtils and sent as the single
 * parameter PARAM, in the form body of a form POST and in the query otherwise.
 */
public class ParamsEncryptionInterceptor implements Interceptor {
    public static final String PARAM = "p";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.tag(NoParamsInterceptor.class) != null) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url();
        List<String> pairs = new ArrayList<>();
        // Query pairs come first and keep their URL order, so ?a=1 with form field b=2 gives the
        // plain text a=1&b=2.
        for (int i = 0; i < url.querySize(); i++) {
            pairs.add(pair(url.queryParameterName(i), url.queryParameterValue(i)));
        }
        boolean form = request.body() instanceof FormBody;
        if (form) {
            FormBody body = (FormBody) request.body();
            for (int i = 0; i < body.size(); i++) {
                pairs.add(pair(body.name(i), body.value(i)));
            }
        }
        if (pairs.isEmpty()) {
            return chain.proceed(request);
        }
        String cipher;
        try {
            cipher = DesUtils.encrypt(String.join("&", pairs));
        } catch (Exception e) {
            throw new IOException("cannot encrypt the request parameters", e);
        }
        // query(null) drops the whole plain query. For a form POST the URL is left with no query
        // at all and the cipher goes only into the new body.
        HttpUrl.Builder newUrl = url.newBuilder().query(null);
        Request.Builder newRequest = request.newBuilder();
        if (form) {
            newRequest.method(request.method(), new FormBody.Builder().add(PARAM, cipher).build());
        } else {
            newUrl.addQueryParameter(PARAM, cipher);
        }
        return chain.proceed(newRequest.url(newUrl.build()).build());
    }

    /**
     * A null value becomes empty, so a bare ?flag gives flag=.
     */
    private static String pair(String name, String value) throws IOException {
        return URLEncoder.encode(name, "UTF-8") + "=" + URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }
}
