/*
 * Retrofit paths for sign-in and the phone and password flows, each a Single with one
 * ServiceResult. login and checkTicket return an AccountInfo, which AuthCoreImpl stores; the
 * others carry only success, code and message.
 */
package com.evdeza.xchat_core.auth;

import com.evdeza.xchat_core.bean.response.ServiceResult;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The server's account paths. uid and ticket of the signed-in user are added to every request by
 * the HTTP stack.
 */
public interface AuthApi {

    /**
     * The account argument is posted under the form name phone.
     */
    @FormUrlEncoded
    @POST("acc/login")
    Single<ServiceResult<AccountInfo>> login(@Field("phone") String account, @Field("password") String password);

    @GET("acc/ticket")
    Single<ServiceResult<AccountInfo>> checkTicket();

    @GET("acc/logout")
    Single<ServiceResult<Object>> logout();

    @GET("acc/phone/check")
    Single<ServiceResult<Object>> checkPhone();

    /**
     * type selects what the code is for; AuthCoreImpl fixes it at 2 for phone binding.
     */
    @FormUrlEncoded
    @POST("acc/sms")
    Single<ServiceResult<Object>> sendSmsCode(@Field("phone") String phone, @Field("type") int type);

    @FormUrlEncoded
    @POST("acc/phone/bind")
    Single<ServiceResult<Object>> bindPhone(@Field("phone") String phone, @Field("code") String code);

    @FormUrlEncoded
    @POST("acc/pwd/reset")
    Single<ServiceResult<Object>> resetPassword(@Field("phone") String phone, @Field("code") String code,
                                                @Field("newPwd") String newPwd);
}
