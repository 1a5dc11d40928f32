/*
 * A Retrofit form-encoded POST. Both fields are URL-encoded in the body, so the Base64 content is
 * escaped again on the wire, and the answer's data carries the stored address.
 */
package com.evdeza.xchat_core.file;

import com.evdeza.xchat_core.bean.response.ServiceResult;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The server's upload path: the file's name and its bytes in Base64. Answers the stored file's
 * address.
 */
public interface FileApi {

    @FormUrlEncoded
    @POST("file/upload")
    Single<ServiceResult<String>> upload(@Field("fileName") String fileName, @Field("content") String content);
}
