/*
 * Retrofit service for reading a profile, updating the signed-in user's profile, and adding or
 * deleting album photos. Every call answers with the server's ServiceResult envelope in a Single.
 */
package com.evdeza.xchat_core.user;

import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.user.bean.UserInfo;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The server's profile paths.
 */
public interface UserApi {

    /**
     * queryUid is the uid as text, and the answer wraps the full profile.
     */
    @GET("user/get")
    Single<ServiceResult<UserInfo>> getUserInfo(@Query("queryUid") String uid);

    /**
     * Fields left null are not sent and stay as they are.
     */
    @FormUrlEncoded
    @POST("user/update")
    Single<ServiceResult<UserInfo>> updateUserInfo(@Field("nick") String nick, @Field("avatar") String avatar,
                                                   @Field("birth") String birth, @Field("userDesc") String userDesc,
                                                   @Field("emotion") int emotion);

    /**
     * For the photo calls only success and message matter; their data is typed Object and
     * UserCoreImpl never reads it.
     */
    @FormUrlEncoded
    @POST("photo/add")
    Single<ServiceResult<Object>> addPhoto(@Field("photoUrl") String photoUrl);

    @FormUrlEncoded
    @POST("photo/delete")
    Single<ServiceResult<Object>> deletePhoto(@Field("pid") long pid);
}
