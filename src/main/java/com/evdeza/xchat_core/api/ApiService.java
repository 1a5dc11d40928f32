package com.evdeza.xchat_core.api;

import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.pay.bean.OrderInfo;
import com.evdeza.xchat_core.room.bean.BoxLuckBean;
import com.evdeza.xchat_core.room.bean.ExchangeMall;
import com.evdeza.xchat_core.room.bean.ExchangeResult;
import com.evdeza.xchat_core.room.bean.FindPkSwitchBean;
import com.evdeza.xchat_core.room.bean.LuckyList;
import com.evdeza.xchat_core.room.bean.OpenBoxResult;
import com.evdeza.xchat_core.room.bean.PlantSwitchBean;
import com.evdeza.xchat_core.room.bean.PrizeInfo;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.user.bean.UserInfo;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app's main server API (ApiManage.getServiceInstance()). Every request also carries the
 * common parameters and the signed-in user's uid and ticket (ParamsInterceptor): a "uid" argument
 * here is always the signed-in user; other users go by other names.
 */
public interface ApiService {

    // ---- room ----

    @GET("room/info")
    Observable<ServiceResult<RoomInfo>> requestRoomInfo(@Query("roomId") long roomId);

    @GET("room/get")
    Observable<ServiceResult<RoomInfo>> getRoomGet(@Query("roomUid") String roomUid);

    @GET("userroom/get")
    Observable<ServiceResult<RoomInfo>> getUserRoomGet(@Query("queryUid") String uid);

    @FormUrlEncoded
    @POST("userroom/in")
    Observable<ServiceResult<RoomInfo>> userRoomIn(@Field("uid") long uid, @Field("roomUid") long roomUid,
                                                   @Field("password") String password, @Field("inviteUid") long inviteUid);

    @FormUrlEncoded
    @POST("room/follow/in")
    Observable<ServiceResult<RoomInfo>> followUserRoomIn(@Field("roomUid") long roomUid, @Field("uid") long uid,
                                                         @Field("roomType") String roomType, @Field("attentionUid") long attentionUid);

    @FormUrlEncoded
    @POST("room/message/send")
    Observable<ServiceResult<String>> sendRoomTextMsg(@Field("roomUid") long roomUid, @Field("uid") long uid,
                                                      @Field("message") String message);

    @FormUrlEncoded
    @POST("room/manager/set")
    Observable<ServiceResult<String>> setRoomManager(@Field("targetUid") long targetUid, @Field("roomUid") String roomUid);

    @FormUrlEncoded
    @POST("room/manager/remove")
    Observable<ServiceResult<String>> removeRoomManager(@Field("targetUid") long targetUid, @Field("roomUid") String roomUid,
                                                        @Field("uid") long uid);

    @GET("room/manager/list")
    Observable<ServiceResult<List<UserInfo>>> getRoomManagerList(@Query("roomUid") long roomUid);

    @GET("room/rank/top")
    Observable<ServiceResult<List<UserInfo>>> getRoomTopThree(@Query("roomUid") long roomUid);

    @FormUrlEncoded
    @POST("room/black/add")
    Observable<ServiceResult<String>> roomAddBlack(@Field("roomUid") long roomUid, @Field("targetUid") long uid);

    @FormUrlEncoded
    @POST("room/black/remove")
    Observable<ServiceResult<String>> roomRemoveBlack(@Field("roomUid") long roomUid, @Field("targetUid") long uid);

    // ---- pk ----

    @GET("room/pk/switch")
    Observable<ServiceResult<FindPkSwitchBean>> findPkSwitch(@Query("rid") long rid);

    @POST("room/pk/switch/set")
    Observable<ServiceResult<String>> roomOwnerSetPkSwitch();

    @FormUrlEncoded
    @POST("room/pk/infinite/switch")
    Observable<ServiceResult<String>> roomOwnerInfinitePkSwitchPk(@Field("roomTag") String roomTag);

    @FormUrlEncoded
    @POST("room/pk/subscribe")
    Observable<ServiceResult<String>> roomOwnerPkSubscribe(@Field("roomTag") String roomTag, @Field("pkRoomTag") String pkRoomTag);

    @POST("room/pk/order/cancel")
    Observable<ServiceResult<String>> roomOwnerCancelOrder();

    // ---- boxes, lucky gifts, exchange ----

    @FormUrlEncoded
    @POST("box/open")
    Observable<ServiceResult<OpenBoxResult>> openBox(@Field("boxType") int boxType, @Field("isVip") boolean isVip,
                                                     @Field("uid") long uid, @Field("roomId") long roomId,
                                                     @Field("count") int count, @Field("paid") int paid,
                                                     @Field("containerId") int containerId);

    @GET("box/luck/record")
    Observable<ServiceResult<List<BoxLuckBean>>> boxLuckRecord(@Query("rid") String rid, @Query("pageNo") int pageNo,
                                                               @Query("pageSize") int pageSize);

    @GET("tree/switch")
    Observable<ServiceResult<PlantSwitchBean>> treeSwitch();

    @GET("lucky/list")
    Observable<ServiceResult<LuckyList.DataBean>> getLuckyList();

    @GET("lucky/prize")
    Observable<ServiceResult<List<PrizeInfo>>> getLuckyPrize(@Query("roomUid") long roomUid, @Query("type") int type);

    @GET("exchange/mall")
    Observable<ServiceResult<ExchangeMall.DataBean>> getExchangeMall();

    @FormUrlEncoded
    @POST("exchange/flower")
    Observable<ServiceResult<ExchangeResult>> postFlowerExchange(@Field("count") int count);

    // ---- users ----

    @GET("user/get")
    Observable<ServiceResult<UserInfo>> getUserInfo(@Query("queryUid") String uid);

    @GET("fans/isFollow")
    Observable<ServiceResult<Boolean>> isFollow(@Query("uid") String uid, @Query("likedUid") String followUid);

    /** status "1" follows, "2" unfollows. */
    @FormUrlEncoded
    @POST("fans/follow")
    Observable<ServiceResult<String>> updateFollowStatus(@Field("uid") String uid, @Field("likedUid") String followUid,
                                                         @Field("type") String status);

    @FormUrlEncoded
    @POST("user/device/token")
    Observable<ServiceResult<String>> umengDeviceToken(@Field("deviceToken") String token, @Field("bind") boolean bind);

    // ---- pay ----

    @GET("pay/charge/result")
    Observable<ServiceResult<OrderInfo>> requestChargeResult(@Query("uid") String uid, @Query("orderId") String orderId);

    // ---- im ----

    /** msgIds joined with ","; each answer string is a DES-encrypted JSON array of messages. */
    @FormUrlEncoded
    @POST("im/message/list")
    Observable<ServiceResult<List<String>>> getImMsg(@Field("msgIds") String msgIds);
}
