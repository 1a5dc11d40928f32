/*
 * Retrofit endpoints of the draw boxes, each answer wrapped in ServiceResult. The box
 * configuration comes as an Observable; the other endpoints return Single.
 */
package com.evdeza.xchat_core.room;

import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.room.bean.KeyInfo;
import com.evdeza.xchat_core.room.bean.PrizeInfo;
import com.evdeza.xchat_core.room.bean.StarBoxConfigBean;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** Draw boxes: keys, prize pools and prize records (RoomApiHolder.getApi()). */
public interface Api {

    /**
     * Buys count keys of keyType for uid in box containerId. The answer is a KeyInfo with key
     * counts and prices.
     */
    @FormUrlEncoded
    @POST("box/key/buy")
    Single<ServiceResult<KeyInfo>> buyKey(@Field("count") int count, @Field("uid") long uid,
                                          @Field("keyType") int keyType, @Field("containerId") int containerId);

    /** The pool of prizeType (1 water, 2 fertiliser, 0 all). */
    @GET("box/prizes")
    Single<ServiceResult<List<PrizeInfo>>> getPrizes(@Query("uid") long uid, @Query("prizeType") int prizeType);

    /** The user's wins, newest first; keyword filters the prize name, type 0 means every type. */
    @GET("box/prize/record")
    Single<ServiceResult<List<PrizeInfo>>> getPrizeRecord(@Query("page") int page, @Query("pageSize") int pageSize,
                                                          @Query("keyword") String keyword, @Query("uid") long uid,
                                                          @Query("recordType") int recordType, @Query("containerId") int containerId);

    /**
     * Read into StarBoxConfigBean: whether keys are bought automatically, and the buy-key page.
     */
    @GET("box/config")
    Observable<ServiceResult<StarBoxConfigBean>> getStarBoxConfig();
}
