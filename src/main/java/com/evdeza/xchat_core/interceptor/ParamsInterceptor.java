/*
 * Adds shared parameters and the signed-in account to every request unless it carries the
 * No-Params header. An entry of the common map is added only where the request has no parameter of
 * that name. The uid and ticket from IAuthCore always replace any the caller set. A FormBody gets
 * them as fields, and any other request (a GET, or a POST with a non-form body) gets them in its
 * URL query.
 */
package com.evdeza.xchat_core.interceptor;

import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the common parameters to every request (where the request has no parameter of that name)
 * and, when a user is signed in, that user's uid and ticket (over any parameter of those names).
 * A form POST gets them as form fields, any other request in its query.
 */
public class ParamsInterceptor implements Interceptor {
    /**
     * Kept as passed in, not copied, so later changes to the caller's map show in later requests;
     * a null value is sent as an empty string.
     */
    private final Map<String, String> commonParams;

    public ParamsInterceptor(Map<String, String> commonParams) {
        this.commonParams = commonParams;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.header(NoParamsInterceptor.HEADER) != null) {
            return chain.proceed(request);
        }
        // The LinkedHashMap keeps uid before ticket. It stays empty when no one is signed in, so
        // the caller's own uid or ticket then survive.
        Map<String, String> account = new LinkedHashMap<>();
        IAuthCore authCore = CoreManager.getCore(IAuthCore.class);
        if (authCore.isLogin()) {
            account.put("uid", String.valueOf(authCore.getCurrentUid()));
            account.put("ticket", authCore.getTicket());
        }
        if (request.body() instanceof FormBody) {
            FormBody body = (FormBody) request.body();
            FormBody.Builder form = new FormBody.Builder();
            Set<String> names = new HashSet<>();
            for (int i = 0; i < body.size(); i++) {
                // Existing uid and ticket fields are dropped here and added again below, so each
                // appears once with the signed-in values. Encoded forms are copied so that nothing
                // is encoded twice.
                if (!account.containsKey(body.name(i))) {
                    form.addEncoded(body.encodedName(i), body.encodedValue(i));
                    names.add(body.name(i));
                }
            }
            for (Map.Entry<String, String> param : commonParams.entrySet()) {
                if (!names.contains(param.getKey())) {
                    form.add(param.getKey(), valueOf(param.getValue()));
                }
            }
            for (Map.Entry<String, String> param : account.entrySet()) {
                form.add(param.getKey(), valueOf(param.getValue()));
            }
            request = request.newBuilder().method(request.method(), form.build()).build();
        } else {
            HttpUrl url = request.url();
            HttpUrl.Builder query = url.newBuilder();
            for (Map.Entry<String, String> param : commonParams.entrySet()) {
                // The caller's own value wins: for ?channel=x a common "channel" is not added.
                if (url.queryParameter(param.getKey()) == null) {
                    query.addQueryParameter(param.getKey(), valueOf(param.getValue()));
                }
            }
            for (Map.Entry<String, String> param : account.entrySet()) {
                // setQueryParameter removes every existing value of the name first, so ?uid=5 ends
                // up with only the signed-in uid.
                query.setQueryParameter(param.getKey(), valueOf(param.getValue()));
            }
            request = request.newBuilder().url(query.build()).build();
        }
        return chain.proceed(request);
    }

    private static String valueOf(String value) {
        return value == null ? "" : value;
    }
}
