/*
 * Lets the app GET any full URL, where @Url replaces the base path, and returns the raw
 * ResponseBody unconverted in a Single; the caller must read and close it.
 */
package com.evdeza.xchat_core.api.checkapi;

import com.evdeza.xchat_core.interceptor.NoParamsInterceptor;

import io.reactivex.Single;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Url;

/**
 * A plain GET of any address, sent without the app's parameters.
 */
public interface CheckApiService {

    @GET
    @Headers(NoParamsInterceptor.HEADER + ": true")
    Single<ResponseBody> executeGet(@Url String url);
}
