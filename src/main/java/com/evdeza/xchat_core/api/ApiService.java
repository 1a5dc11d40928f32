/*
 * Declares the main server's Retrofit endpoints, grouped by area: room entry and settings, mics,
 * members, managers and blacklists, PK, boxes and keys, lucky gifts and exchange, users and
 * follows, payment results, IM history, home lists and search, settings and the main screen. Each
 * method maps to one path. @Query values go into the URL and @Field values into a form-encoded
 * body. Every answer is wrapped in ServiceResult. Retrofit's RxJava adapter turns each call into a
 * cold stream that emits that one result or an error, so nothing is sent until a caller
 * subscribes.
 */
package com.evdeza.xchat_core.api;

import com.evdeza.xchat_core.bean.response.RoomBlackResponse;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.hall.bean.ChatHallConfig;
import com.evdeza.xchat_core.hall.bean.UserHallRoomStatusBean;
import com.evdeza.xchat_core.home.bean.HomeRoom;
import com.evdeza.xchat_core.home.bean.RoomIndex;
import com.evdeza.xchat_core.pay.bean.OrderInfo;
import com.evdeza.xchat_core.room.bean.BoxLuckBean;
import com.evdeza.xchat_core.room.bean.CharmValueBean;
import com.evdeza.xchat_core.room.bean.ExchangeMall;
import com.evdeza.xchat_core.room.bean.ExchangeResult;
import com.evdeza.xchat_core.room.bean.FindPkRankingListBean;
import com.evdeza.xchat_core.room.bean.FindPkSwitchBean;
import com.evdeza.xchat_core.room.bean.KeyInfo;
import com.evdeza.xchat_core.room.bean.LuckyList;
import com.evdeza.xchat_core.room.bean.OpenBoxResult;
import com.evdeza.xchat_core.room.bean.PlantSwitchBean;
import com.evdeza.xchat_core.room.bean.PrizeInfo;
import com.evdeza.xchat_core.room.bean.RequestCharmSwitch;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.bean.setting.YouthModelBean;
import com.evdeza.xchat_core.user.bean.UserInfo;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Single;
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

    /**
     * Looks a room up by roomUid, passed as text, where requestRoomInfo goes by the numeric
     * roomId.
     */
    @GET("room/get")
    Observable<ServiceResult<RoomInfo>> getRoomGet(@Query("roomUid") String roomUid);

    /**
     * The Java parameter named uid goes out as queryUid, so it names the user whose room is
     * fetched rather than the sender.
     */
    @GET("userroom/get")
    Observable<ServiceResult<RoomInfo>> getUserRoomGet(@Query("queryUid") String uid);

    /**
     * Retrofit leaves a null password out of the form, while inviteUid is a primitive long and is
     * always sent.
     */
    @FormUrlEncoded
    @POST("userroom/in")
    Observable<ServiceResult<RoomInfo>> userRoomIn(@Field("uid") long uid, @Field("roomUid") long roomUid,
                                                   @Field("password") String password, @Field("inviteUid") long inviteUid);

    /**
     * Entering through another user (attentionUid): unlike userRoomIn, this call posts roomType
     * and no password.
     */
    @FormUrlEncoded
    @POST("room/follow/in")
    Observable<ServiceResult<RoomInfo>> followUserRoomIn(@Field("roomUid") long roomUid, @Field("uid") long uid,
                                                         @Field("roomType") String roomType, @Field("attentionUid") long attentionUid);

    /**
     * The message travels through the server, and the answer's data is a plain string.
     */
    @FormUrlEncoded
    @POST("room/message/send")
    Observable<ServiceResult<String>> sendRoomTextMsg(@Field("roomUid") long roomUid, @Field("uid") long uid,
                                                      @Field("message") String message);

    /**
     * roomUid is text here, while getRoomManagerList takes a long; a string holding the digits 123
     * and the long 123 reach the server as the same value.
     */
    @FormUrlEncoded
    @POST("room/manager/set")
    Observable<ServiceResult<String>> setRoomManager(@Field("targetUid") long targetUid, @Field("roomUid") String roomUid);

    /**
     * Unlike setRoomManager, this call also posts the caller's uid field.
     */
    @FormUrlEncoded
    @POST("room/manager/remove")
    Observable<ServiceResult<String>> removeRoomManager(@Field("targetUid") long targetUid, @Field("roomUid") String roomUid,
                                                        @Field("uid") long uid);

    /**
     * The answer is a plain list of UserInfo with no paging parameters.
     */
    @GET("room/manager/list")
    Observable<ServiceResult<List<UserInfo>>> getRoomManagerList(@Query("roomUid") long roomUid);

    /**
     * The call takes no count, so any limit on the list comes from the server.
     */
    @GET("room/rank/top")
    Observable<ServiceResult<List<UserInfo>>> getRoomTopThree(@Query("roomUid") long roomUid);

    /**
     * The Java parameter uid is posted as targetUid and names the user being blacklisted, not the
     * sender.
     */
    @FormUrlEncoded
    @POST("room/black/add")
    Observable<ServiceResult<String>> roomAddBlack(@Field("roomUid") long roomUid, @Field("targetUid") long uid);

    /**
     * Mirrors roomAddBlack on room/black/remove, with the same targetUid mapping.
     */
    @FormUrlEncoded
    @POST("room/black/remove")
    Observable<ServiceResult<String>> roomRemoveBlack(@Field("roomUid") long roomUid, @Field("targetUid") long uid);

    // ---- pk ----

    @GET("room/pk/switch")
    Observable<ServiceResult<FindPkSwitchBean>> findPkSwitch(@Query("rid") long rid);

    @POST("room/pk/switch/set")
    Observable<ServiceResult<String>> roomOwnerSetPkSwitch();

    /**
     * Rooms are named by roomTag here and in roomOwnerPkSubscribe, not by a numeric id.
     */
    @FormUrlEncoded
    @POST("room/pk/infinite/switch")
    Observable<ServiceResult<String>> roomOwnerInfinitePkSwitchPk(@Field("roomTag") String roomTag);

    /**
     * Pairs two rooms by tag, posting both roomTag and pkRoomTag.
     */
    @FormUrlEncoded
    @POST("room/pk/subscribe")
    Observable<ServiceResult<String>> roomOwnerPkSubscribe(@Field("roomTag") String roomTag, @Field("pkRoomTag") String pkRoomTag);

    /**
     * Like roomOwnerSetPkSwitch, this is an empty-bodied POST that names no order; only the common
     * parameters identify the caller.
     */
    @POST("room/pk/order/cancel")
    Observable<ServiceResult<String>> roomOwnerCancelOrder();

    // ---- boxes, lucky gifts, exchange ----

    @FormUrlEncoded
    @POST("box/open")
    Observable<ServiceResult<OpenBoxResult>> openBox(@Field("boxType") int boxType, @Field("isVip") boolean isVip,
                                                     @Field("uid") long uid, @Field("roomId") long roomId,
                                                     @Field("count") int count, @Field("paid") int paid,
                                                     @Field("containerId") int containerId);

    /**
     * Pages the record by pageNo and pageSize, and rid goes as text.
     */
    @GET("box/luck/record")
    Observable<ServiceResult<List<BoxLuckBean>>> boxLuckRecord(@Query("rid") String rid, @Query("pageNo") int pageNo,
                                                               @Query("pageSize") int pageSize);

    @GET("tree/switch")
    Observable<ServiceResult<PlantSwitchBean>> treeSwitch();

    /**
     * The result type is the nested LuckyList.DataBean, so the ServiceResult's data is parsed
     * straight into it without the outer bean.
     */
    @GET("lucky/list")
    Observable<ServiceResult<LuckyList.DataBean>> getLuckyList();

    /**
     * Prizes are requested per roomUid and per type; both go in the query as decimal text.
     */
    @GET("lucky/prize")
    Observable<ServiceResult<List<PrizeInfo>>> getLuckyPrize(@Query("roomUid") long roomUid, @Query("type") int type);

    /**
     * As with getLuckyList, the data is parsed into the nested DataBean directly.
     */
    @GET("exchange/mall")
    Observable<ServiceResult<ExchangeMall.DataBean>> getExchangeMall();

    @FormUrlEncoded
    @POST("exchange/flower")
    Observable<ServiceResult<ExchangeResult>> postFlowerExchange(@Field("count") int count);

    /** Keys of the signed-in user; keyNum counts containerId's type (1 water, 2 fertiliser). */
    @GET("box/key")
    Single<ServiceResult<KeyInfo>> getKeyInfo(@Query("roomId") long roomId, @Query("keyType") int keyType,
                                              @Query("containerId") int containerId);

    /**
     * Returns a Single like getKeyInfo, so the caller gets one KeyInfo or one error; unlike
     * getKeyInfo, it posts uid and sends no roomId.
     */
    @FormUrlEncoded
    @POST("box/key/buy")
    Single<ServiceResult<KeyInfo>> buyKey(@Field("count") int count, @Field("uid") long uid,
                                          @Field("keyType") int keyType, @Field("containerId") int containerId);

    // ---- room charm, blacklist, pk ranking (beans only; served by the room area) ----

    @GET("room/black/list")
    Observable<ServiceResult<RoomBlackResponse>> getRoomBlackList(@Query("roomUid") long roomUid, @Query("page") int page,
                                                                  @Query("pageSize") int pageSize);

    /**
     * Both the target user and the room go in the query.
     */
    @GET("room/charm/info")
    Observable<ServiceResult<CharmValueBean>> requestCharmInfo(@Query("targetUid") long targetUid, @Query("roomUid") long roomUid);

    /**
     * Posts targetUid, roomUid and the caller's uid; the answer comes back as a RequestCharmSwitch
     * bean.
     */
    @FormUrlEncoded
    @POST("room/charm/switch")
    Observable<ServiceResult<RequestCharmSwitch>> requestOperationCharmSwitch(@Field("targetUid") long targetUid,
                                                                              @Field("roomUid") long roomUid, @Field("uid") long uid);

    /**
     * Despite its name matching getRoomTopThree, this reads room/pk/rank/top by roomId and returns
     * a FindPkRankingListBean, not a user list.
     */
    @GET("room/pk/rank/top")
    Observable<ServiceResult<FindPkRankingListBean>> requestRoomTopThree(@Query("roomId") long roomId);

    // ---- users ----

    @GET("user/get")
    Observable<ServiceResult<UserInfo>> getUserInfo(@Query("queryUid") String uid);

    /**
     * Both ids go as text, with followUid sent under likedUid; the data is a boxed Boolean and is
     * null if the server omits it.
     */
    @GET("fans/isFollow")
    Observable<ServiceResult<Boolean>> isFollow(@Query("uid") String uid, @Query("likedUid") String followUid);

    /** status "1" follows, "2" unfollows. */
    @FormUrlEncoded
    @POST("fans/follow")
    Observable<ServiceResult<String>> updateFollowStatus(@Field("uid") String uid, @Field("likedUid") String followUid,
                                                         @Field("type") String status);

    /**
     * bind is sent as "true" or "false", so the same path both binds and unbinds the device token.
     */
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

    // ---- home ----

    @GET("home/index")
    Observable<ServiceResult<RoomIndex>> requestRoomIndex();

    /**
     * page goes out as pageNum, and tagId picks the category.
     */
    @GET("home/rooms")
    Observable<ServiceResult<List<HomeRoom>>> requestCategoryRooms(@Query("tagId") String tagId, @Query("pageNum") int page,
                                                                   @Query("pageSize") int pageSize);

    /**
     * Uses the same paging as requestCategoryRooms but has no tag.
     */
    @GET("home/rooms/person")
    Observable<ServiceResult<List<HomeRoom>>> getPersonRooms(@Query("pageNum") int page, @Query("pageSize") int pageSize);

    /**
     * key is the search text, which Retrofit URL-encodes into the query.
     */
    @GET("search/room")
    Observable<ServiceResult<List<HomeRoom>>> searchRooms(@Query("key") String key);

    @GET("search/user")
    Observable<ServiceResult<List<UserInfo>>> searchUsers(@Query("key") String key);

    @GET("hall/config")
    Observable<ServiceResult<ChatHallConfig>> getChatHallConfig();

    @GET("hall/character/check")
    Observable<ServiceResult<UserHallRoomStatusBean>> checkCharacter();

    // ---- room: leaving, mics, members, settings, charm, box ----

    @FormUrlEncoded
    @POST("userroom/out")
    Observable<ServiceResult<com.evdeza.xchat_core.bean.response.RoomMicsResponse>> userRoomOut(@Field("roomUid") long roomUid);

    /**
     * Answers with the same RoomMicsResponse as userRoomOut and updateMic.
     */
    @GET("room/mic/list")
    Observable<ServiceResult<com.evdeza.xchat_core.bean.response.RoomMicsResponse>> getRoomMics(@Query("roomUid") long roomUid);

    /** action: up, down, lock, unlock, mute, unmute; targetUid the user taken up or down. */
    @FormUrlEncoded
    @POST("room/mic/update")
    Observable<ServiceResult<com.evdeza.xchat_core.bean.response.RoomMicsResponse>> updateMic(@Field("roomUid") long roomUid,
            @Field("position") int position, @Field("action") String action, @Field("targetUid") long targetUid);

    /**
     * Paged by page and pageSize, like getRoomBlackList.
     */
    @GET("room/member/list")
    Observable<ServiceResult<List<com.evdeza.xchat_core.room.bean.OnlineChatMember>>> getOnlineUsers(@Query("roomUid") long roomUid,
            @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * All editable settings are posted together; a null title, roomPwd or notice is dropped from
     * the form, while effect is always sent.
     */
    @FormUrlEncoded
    @POST("room/update")
    Observable<ServiceResult<RoomInfo>> updateRoom(@Field("roomUid") long roomUid, @Field("title") String title,
            @Field("roomPwd") String roomPwd, @Field("notice") String notice, @Field("hasAnimationEffect") boolean effect);

    /**
     * The answer is one RoomCharmResponse per entry, whereas clearRoomCharm answers with a
     * RequestCharmSwitch.
     */
    @GET("room/charm/list")
    Observable<ServiceResult<List<com.evdeza.xchat_core.bean.response.RoomCharmResponse>>> getRoomCharm(@Query("roomUid") long roomUid);

    @FormUrlEncoded
    @POST("room/charm/clear")
    Observable<ServiceResult<com.evdeza.xchat_core.room.bean.RequestCharmSwitch>> clearRoomCharm(@Field("roomUid") long roomUid);

    /**
     * Reads by roomId, while most room calls here use roomUid.
     */
    @GET("room/box/switch")
    Observable<ServiceResult<com.evdeza.xchat_core.home.bean.BoxInfo>> getBoxSwitch(@Query("roomId") long roomId);

    // ---- settings ----

    @GET("youth/get")
    Observable<ServiceResult<YouthModelBean>> getYouthModelConfig();

    /**
     * Only the target is posted; the reporter is known from the common parameters.
     */
    @FormUrlEncoded
    @POST("user/report")
    Observable<ServiceResult<String>> reportUser(@Field("targetUid") long targetUid);

    // ---- main screen ----

    @GET("newcomer/status")
    Observable<ServiceResult<com.evdeza.xchat_core.home.bean.NewComerBean>> getNewComerStatus();

    /**
     * One of the three Single calls in this interface, so it yields one PopupInfo or one error.
     */
    @GET("popup/get")
    Single<ServiceResult<com.evdeza.xchat_core.home.bean.PopupInfo>> getPopupInfo(@Query("uid") long uid);

    /**
     * The data is typed Object, so Gson keeps whatever generic tree it builds; only the
     * ServiceResult fields are typed.
     */
    @FormUrlEncoded
    @POST("acc/register")
    Observable<ServiceResult<Object>> register(@Field("phone") String phone, @Field("password") String password);
}
