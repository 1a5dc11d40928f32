/*
 * Retrofit form-encoded POSTs that add or withdraw a like of the user praisedUid. Only the success
 * flag and message of the answer are read by PraiseCoreImpl.
 */
package com.evdeza.xchat_core.praise;

import com.evdeza.xchat_core.bean.response.ServiceResult;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The server's praise paths; the signed-in user praises praisedUid.
 */
public interface PraiseApi {

    @FormUrlEncoded
    @POST("praise/add")
    Single<ServiceResult<Object>> praise(@Field("praisedUid") long praisedUid);

    @FormUrlEncoded
    @POST("praise/cancel")
    Single<ServiceResult<Object>> cancelPraise(@Field("praisedUid") long praisedUid);
}
