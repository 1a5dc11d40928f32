/*
 * Every public send variant funnels into one private send that maps its arguments onto the single
 * gift/send request: fromBag picks type 2, otherwise 1, and roomId is filled only when the open
 * room belongs to roomUid. On success, send refreshes the bag or the wallet through IPayCore,
 * tells the chat room and local room listeners, then parses the payload. On failure, send turns
 * the server code into a room event or a toast and ends the Single in error. The notify list is
 * cached in the singleton.
 */
package com.evdeza.xchat_core.gift;

import com.alibaba.fastjson.JSONObject;
import com.evdeza.papa.libcommon.net.http.ServiceCreator;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.exception.NeedRechargeException;
import com.evdeza.xchat_core.im.custom.bean.GiftAttachment;
import com.evdeza.xchat_core.im.custom.bean.GiftSendAttachment;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.manager.RoomEvent;
import com.evdeza.xchat_core.pay.IPayCore;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.utils.Transformer;
import com.evdeza.xchat_core.utils.net.BalanceNotEnoughExeption;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Gifts: the gift list, the user's bag and sending. The server takes the price from the sender's
 * wallet (or the gifts from the bag) and credits the receivers' charm; a sent gift is then told
 * to the room (30/301) or to the receiver's chat (3/31). Send answers arrive on the main thread; a
 * refusal for too little gold fails with NeedRechargeException and, in a room, posts room event
 * 16 (54 for an expired bag gift).
 */
public class GiftModel {
    private static final GiftModel INSTANCE = new GiftModel();
    /** The server's code for a bag gift past its time. */
    private static final int EXPIRED = 410;

    /**
     * Retrofit implements these endpoints; send is the only form POST, and all of them answer with
     * an envelope.
     */
    interface Api {
        @GET("gift/list")
        Single<ServiceResult<GiftListInfo>> giftList();

        @GET("gift/bag")
        Single<ServiceResult<List<GiftInfo>>> bag();

        @GET("gift/notify")
        Single<ServiceResult<List<GiftNotifyInfo>>> notifyList();

        /** targetUids joined with ","; type 1 pays in gold, 2 from the bag; team 1 or 2 in a PK room. */
        @FormUrlEncoded
        @POST("gift/send")
        Single<ServiceResult<JsonObject>> send(@Field("giftId") int giftId, @Field("targetUids") String targetUids,
                                                    @Field("roomUid") long roomUid, @Field("roomId") long roomId,
                                                    @Field("giftNum") int giftNum, @Field("type") int type,
                                                    @Field("team") int team, @Field("msg") String msg);
    }

    private Api api;
    /**
     * Starts empty and is replaced only by non-null data, so getNotifyInfoList never returns null,
     * even before the first fetch.
     */
    private List<GiftNotifyInfo> notifyInfoList = new ArrayList<>();

    private GiftModel() {
    }

    public static GiftModel get() {
        return INSTANCE;
    }

    private Api api() {
        if (api == null) {
            api = ServiceCreator.create(Api.class);
        }
        return api;
    }

    public Single<ServiceResult<GiftListInfo>> requestGiftInfos() {
        // Returned raw, with no scheduler and no envelope check, so the caller picks the threads
        // and tests isSuccess; requestKnapGiftInfos works the same way.
        return api().giftList();
    }

    public Single<ServiceResult<List<GiftInfo>>> requestKnapGiftInfos() {
        return api().bag();
    }

    /** Fetches the notify levels that getNotifyInfoList gives. */
    public void updateGiftNotifyList() {
        // Fire-and-forget: a failed or unsuccessful fetch is dropped, and the previous list stays
        // in place.
        api().notifyList().compose(new Transformer<>()).subscribe((result, error) -> {
            if (result != null && result.isSuccess() && result.getData() != null) {
                notifyInfoList = result.getData();
            }
        });
    }

    public List<GiftNotifyInfo> getNotifyInfoList() {
        // Hands out the cached list itself, so a change one caller makes is seen by every other
        // reader.
        return notifyInfoList;
    }

    /** fromBag: from the bag, else for gold; (aggregate is not used by the server). */
    public Single<GiftReceiveInfo> sendRoomGift(int giftId, long targetUid, long roomUid, int num, int price, String msg,
                                                boolean fromBag, boolean aggregate) {
        return send(giftId, String.valueOf(targetUid), roomUid, num, fromBag, 0, msg);
    }

    /** A gift box goes by its giftBoxId, for gold. */
    public Single<GiftReceiveInfo> sendRoomGiftBox(long targetUid, long roomUid, long roomId, int containerId, int giftBoxId,
                                                   int num, int price) {
        // A box goes through the same endpoint with giftBoxId in the giftId field, always for gold
        // and with team 0.
        return send(giftBoxId, String.valueOf(targetUid), roomUid, num, false, 0, null);
    }

    public Single<GiftReceiveInfo> sendRoomSealGift(int giftId, String targetUids, long roomUid, int price, int num, int targetCount) {
        // targetUids is the comma-joined receiver list; the gift is paid in gold and carries no
        // message.
        return send(giftId, targetUids, roomUid, num, false, 0, null);
    }

    public Single<GiftReceiveInfo> sendRoomMultiCommonGift(int giftId, String targetUids, long roomUid, int num, int price,
                                                           String msg, int targetCount) {
        return send(giftId, targetUids, roomUid, num, false, 0, msg);
    }

    public Single<GiftReceiveInfo> sendRoomMultiKnapGift(int giftId, String targetUids, long roomUid, int num, String msg,
                                                         int targetCount) {
        // The bag counterpart: fromBag true makes the request type 2, and on success
        // changeGiftKnapMsg receives num.
        return send(giftId, targetUids, roomUid, num, true, 0, msg);
    }

    /** team: the receiver's team (1 or 2), which the gift counts for. */
    public Single<GiftReceiveInfo> sendRoomGiftByPk(int giftId, long targetUid, long roomUid, int num, int price, String msg,
                                                    boolean fromBag, int team, boolean aggregate) {
        // Forwards team, so the server counts the gift for that side of the PK.
        return send(giftId, String.valueOf(targetUid), roomUid, num, fromBag, team, msg);
    }

    public Single<GiftReceiveInfo> sendRoomGiftBoxBypk(long targetUid, long roomUid, long roomId, int containerId,
                                                       int giftBoxId, int num, int price, int team) {
        return send(giftBoxId, String.valueOf(targetUid), roomUid, num, false, team, null);
    }

    /** A gift outside rooms; its message goes to the receiver's P2P chat chatId. */
    public Single<GiftReceiveInfo> sendPersonalGiftInHall(int giftId, long targetUid, int num, String chatId,
                                                          boolean fromBag, boolean aggregate) {
        // With roomUid 0, success refreshes neither bag nor wallet, and failure posts no room
        // event, so every refusal except low balance is toasted.
        return send(giftId, String.valueOf(targetUid), 0, num, fromBag, 0, null).doOnSuccess(info -> {
            // Runs only after the server accepted the gift, and its IM send result is not
            // observed, so a failed delivery does not fail the returned Single.
            GiftAttachment attachment = new GiftAttachment(3, 31);
            // Round-trips the parsed answer through Gson into a fastjson object, so only the
            // fields GiftReceiveInfo declares reach the attachment.
            attachment.fromJson(JSONObject.parseObject(new Gson().toJson(info)));
            NIMClient.getService(MsgService.class)
                    .sendMessage(MessageBuilder.createCustomMessage(chatId, SessionTypeEnum.P2P, attachment), false);
        });
    }

    /** A room send also tells the room's members (30/301) and this screen (room event 76). */
    private Single<GiftReceiveInfo> send(int giftId, String targetUids, long roomUid, int num, boolean fromBag, int team, String msg) {
        // Reads the room the user is in at call time, so the chat room broadcast depends on having
        // entered that room first.
        RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
        // Example: an open room with uid 1001 and roomUid 1001 keeps its roomId, while roomUid 0
        // or another uid gives 0, which skips the chat room broadcast later.
        long roomId = room != null && room.getUid() == roomUid ? room.getRoomId() : 0;
        return api().send(giftId, targetUids, roomUid, roomId, num, fromBag ? 2 : 1, team, msg)
                .compose(new Transformer<>())
                .flatMap(result -> {
                    if (result.isSuccess()) {
                        IPayCore payCore = CoreManager.getCore(IPayCore.class);
                        // A bag send in a room adjusts the bag, a gold send in a room reloads the
                        // signed-in user's wallet, and a send outside a room does neither.
                        if (roomUid > 0 && fromBag) {
                            payCore.changeGiftKnapMsg(num);
                        } else if (roomUid > 0) {
                            payCore.getWalletInfo(CoreManager.getCore(IAuthCore.class).getCurrentUid());
                        }
                        // The raw answer JSON, reparsed from Gson's text into fastjson, goes to
                        // the chat room and also to the app's own room event stream as GIFT_SEND.
                        if (roomId > 0) {
                            GiftSendAttachment attachment = new GiftSendAttachment(30, 301);
                            attachment.data = JSONObject.parseObject(result.getData().toString());
                            NIMClient.getService(ChatRoomService.class).sendMessage(
                                    ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomId), attachment), false);
                            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(RoomEvent.GIFT_SEND)
                                    .setCustomAttachment(attachment).setGiftSendAttachment(attachment));
                        }
                        return Single.just(new Gson().fromJson(result.getData(), GiftReceiveInfo.class));
                    }
                    // Maps the failure code: the low-balance code gives 16, 410 gives 54, and
                    // anything else gives 0.
                    int event = result.getCode() == BalanceNotEnoughExeption.CODE ? 16 : result.getCode() == EXPIRED ? 54 : 0;
                    // In a room a known code becomes a silent room event; for example 410 with
                    // roomUid 5 posts 54, while 410 with roomUid 0 shows a toast.
                    if (roomUid > 0 && event > 0) {
                        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(event));
                    } else if (event != 16) {
                        ToastUtils.show(result.getMessage());
                    }
                    // Low balance always ends in NeedRechargeException, even outside a room where
                    // nothing was shown; every other failure becomes a plain Exception with the
                    // server's message.
                    return Single.error(event == 16 ? new NeedRechargeException(result.getMessage()) : new Exception(result.getMessage()));
                });
    }
}
