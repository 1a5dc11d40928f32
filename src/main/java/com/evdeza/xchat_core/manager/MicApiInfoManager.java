/*
 * Keeps one in-memory mic map in step with the server from three sources: a polling loop, the list
 * the server answers on entering or after a change, and lists other members broadcast as
 * MIC_REFRESH events. Every source ends in apply(), which clears and rebuilds
 * AvRoomDataManager.mMicQueueMemberMap, sets this user's voice role and posts the refresh events.
 * Changes made here go to the server through updateMic() and are then broadcast by tellRoom(), so
 * other members can update without asking the server. fetch() and apply() read the current room
 * when they run, so a room must be set first. The only state here is the polling Disposable and
 * its period.
 */
package com.evdeza.xchat_core.manager;

import android.util.SparseArray;

import com.evdeza.papa.libcommon.callback.HttpCallback;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.bean.RoomMicInfo;
import com.evdeza.xchat_core.bean.RoomQueueInfo;
import com.evdeza.xchat_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.evdeza.xchat_core.bean.response.GetMicsResponse;
import com.evdeza.xchat_core.bean.response.RoomMicsResponse;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.config.AppEventBusBean;
import com.evdeza.xchat_core.im.custom.bean.MicPositionChangeAttachment;
import com.evdeza.xchat_core.kick.KickModel;
import com.evdeza.xchat_core.room.bean.MicUserInfoBean;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The current room's mics (AvRoomDataManager.mMicQueueMemberMap) kept in step with the server: read
 * on entering, polled every heartbeat, and taken from the mic lists the room's members send (38/381)
 * after they changed the mics on the server. Each new list posts room events 11 and 39 (seats, mic
 * buttons) and the online count.
 */
public class MicApiInfoManager {
    /**
     * Built lazily by getInstance(); its constructor subscribes to the room events once for the
     * life of the process.
     */
    private static MicApiInfoManager instance;
    /**
     * Read only when startPollingMic() builds the interval, so a new value takes effect at the
     * next start.
     */
    private int pollingTime = 10;
    /**
     * The running poll loop, or null when stopped.
     */
    private Disposable polling;

    private MicApiInfoManager() {
        // This subscription is never disposed; it lives as long as the singleton.
        IMNetEaseManager.get().getChatRoomEventObservable().subscribe(event -> {
            if (event.getEvent() == RoomEvent.MIC_REFRESH && event.getCustomAttachment() instanceof MicPositionChangeAttachment) {
                MicPositionChangeAttachment attachment = (MicPositionChangeAttachment) event.getCustomAttachment();
                RoomMicsResponse mics = new RoomMicsResponse();
                mics.mics = attachment.list;
                // A broadcast carries only the list, so -1 makes apply() skip the online-count
                // post.
                mics.onlineNum = -1;
                apply(mics);
            }
        });
    }

    /**
     * Synchronized so that two threads can't build two instances, which would subscribe twice and
     * apply each broadcast twice.
     */
    public static synchronized MicApiInfoManager getInstance() {
        if (instance == null) {
            instance = new MicApiInfoManager();
        }
        return instance;
    }

    /** Seconds between two polls; the room's heartbeat. */
    public void setPollingTime(int seconds) {
        // Zero or negative values keep the previous period.
        if (seconds > 0) {
            pollingTime = seconds;
        }
    }

    public void startPollingMic(long roomId) {
        // Stopping first means a second start, e.g. on re-entering, leaves one loop and not two.
        stopPollingMic();
        // The first fetch comes after one full period, e.g. at 10 s, 20 s, 30 s for 10. flatMap
        // lets a slow request overlap the next tick, and results are applied in the order they
        // arrive.
        polling = Observable.interval(pollingTime, pollingTime, TimeUnit.SECONDS)
                .flatMap(tick -> fetch())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // A failed answer is dropped; the map keeps its previous state until the next
                    // tick.
                    if (result.isSuccess()) {
                        apply(result.getData());
                    }
                }, error -> {
                });
    }

    public void stopPollingMic() {
        // Lets stop be called when no loop is running.
        if (polling != null) {
            polling.dispose();
            polling = null;
        }
    }

    /** After entering the room's IM chat room: its mics; a user the server seated tells the room. */
    public Observable<SparseArray<RoomQueueInfo>> dealApiMicInfo(EnterChatRoomResultData data) {
        // observeOn comes before map, so apply(), the room events it posts and tellRoom() run on
        // the main thread.
        return fetch().observeOn(AndroidSchedulers.mainThread()).map(result -> {
            if (!result.isSuccess()) {
                // The server's code becomes the exception message, and the subscriber gets it in
                // onError.
                throw new IllegalStateException(String.valueOf(result.getCode()));
            }
            apply(result.getData());
            // isOnMic is read after apply(), so it reflects the server's list. A user the server
            // kept seated finds their own seat and broadcasts it.
            if (AvRoomDataManager.get().isOnMic(myUid())) {
                tellRoom(result.getData(), AvRoomDataManager.get().getMicPosition(myUid()));
            }
            // This is the shared map itself; the next apply() clears and refills it in place.
            return AvRoomDataManager.get().mMicQueueMemberMap;
        });
    }

    /** The same for a PK room, whose mics apply() splits into two teams. */
    public Observable<SparseArray<RoomQueueInfo>> dealApiMicInfoByPk(EnterChatRoomResultData data) {
        // PK teams come from room.isPkRoom() inside apply(), so the plain path serves both kinds
        // of room.
        return dealApiMicInfo(data);
    }

    /**
     * Changes a mic on the server (action up, down, lock, unlock, mute, unmute); the new list is
     * applied and sent to the room.
     */
    public Disposable updateMic(int position, String action, long targetUid, HttpCallback<RoomMicsResponse> callback) {
        RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
        // With no current room, uid 0 is sent as the room key.
        return ApiManage.request(ApiManage.getServiceInstance().updateMic(room == null ? 0 : room.getUid(), position, action, targetUid),
                new HttpCallback<RoomMicsResponse>() {
                    @Override
                    public void onSuccess(RoomMicsResponse data) {
                        // apply() runs before tellRoom(), so local state is updated even if
                        // sending to the room does nothing (no room).
                        apply(data);
                        tellRoom(data, position);
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFail(int code, String error) {
                        if (callback != null) {
                            callback.onFail(code, error);
                        }
                    }
                });
    }

    /** Takes the user uid off their mic; another user taken down is told so (8/82). */
    public void downMic(long uid, HttpCallback<RoomMicsResponse> callback) {
        int position = AvRoomDataManager.get().getMicPosition(uid);
        RoomQueueInfo queueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position);
        // The notice is built before the request. After "down" the list no longer holds the
        // target, so the target's nick must be read now.
        RoomQueueMsgAttachment told = new RoomQueueMsgAttachment(8, 82);
        told.uid = uid;
        told.micPosition = position;
        told.targetNick = queueInfo == null || queueInfo.userInfoBean == null ? "" : queueInfo.userInfoBean.nickName;
        UserInfo me = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        told.handleNick = me == null ? "" : me.getNick();
        updateMic(position, "down", uid, new HttpCallback<RoomMicsResponse>() {
            @Override
            public void onSuccess(RoomMicsResponse data) {
                // Taking oneself down sends nothing. sendToRoom() returns null when the room is
                // gone, and that null is what addMessage gets.
                if (uid != myUid()) {
                    // The sender's own list shows it too (it does not come back from the room).
                    KickModel.get().addMessage(sendToRoom(told));
                }
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (callback != null) {
                    callback.onFail(code, error);
                }
            }
        });
    }

    /** Reads the mics from the server again; tell: the room is sent them too (this user changed them). */
    public void refresh(boolean tell) {
        // A failure is ignored; the map stays as it was.
        ApiManage.request(fetch(), new HttpCallback<RoomMicsResponse>() {
            @Override
            public void onSuccess(RoomMicsResponse data) {
                apply(data);
                if (tell) {
                    // -1 because a full refresh is not tied to one mic.
                    tellRoom(data, -1);
                }
            }

            @Override
            public void onFail(int code, String error) {
            }
        });
    }

    private Observable<ServiceResult<RoomMicsResponse>> fetch() {
        RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
        // Only subscribeOn is set here; each caller picks the thread it observes on.
        return ApiManage.getServiceInstance().getRoomMics(room == null ? 0 : room.getUid()).subscribeOn(Schedulers.io());
    }

    /** Sends a custom message (this user's change) to the current room's other members; the message, or null. */
    public static ChatRoomMessage sendToRoom(MsgAttachment attachment) {
        RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
        // No current room: nothing is sent and callers get null.
        if (room == null) {
            return null;
        }
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(room.getRoomId()), attachment);
        NIMClient.getService(ChatRoomService.class).sendMessage(message, false);
        return message;
    }

    private void tellRoom(RoomMicsResponse data, int position) {
        // The first/second pair 38/381 is the one the constructor receives back as MIC_REFRESH on
        // the other members' devices.
        MicPositionChangeAttachment attachment = new MicPositionChangeAttachment(38, 381);
        attachment.micPosition = position;
        attachment.list = data.mics;
        sendToRoom(attachment);
    }

    private void apply(RoomMicsResponse data) {
        RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
        // A null room means the user has left, so an answer that arrives late does not refill the
        // map.
        if (room == null || data == null || data.mics == null) {
            return;
        }
        SparseArray<RoomQueueInfo> map = AvRoomDataManager.get().mMicQueueMemberMap;
        // Clear, then refill: mics missing from the list disappear from the map. If two entries
        // share a position, the later one wins in put().
        map.clear();
        for (GetMicsResponse mic : data.mics) {
            RoomMicInfo micInfo = new RoomMicInfo();
            micInfo.setMicLock(mic.micLock);
            micInfo.setMicMute(mic.micMute);
            MicUserInfoBean user = null;
            // A null or empty userId is an empty seat, so user stays null.
            if (mic.userId != null && !mic.userId.isEmpty()) {
                user = new MicUserInfoBean(mic.userId, mic.nickName, mic.avatar);
                user.gender = mic.gender;
            }
            RoomQueueInfo queueInfo = new RoomQueueInfo(micInfo, user);
            // A PK room's mics 0-3 are team 1, 4-7 team 2.
            queueInfo.setPkRoomTeamType(room.isPkRoom() && mic.micPosition >= 0 ? mic.micPosition / 4 + 1 : 0);
            map.put(mic.micPosition, queueInfo);
        }
        // When this user has no seat in the rebuilt map, mine is null and the role becomes
        // audience.
        int position = AvRoomDataManager.get().getMicPosition(myUid());
        RoomQueueInfo mine = map.get(position);
        // A seat the room has muted also counts as audience, even though the user is on a mic.
        RtcEngineManager.get().isAudienceRole = mine == null || mine.mRoomMicInfo.isMicMute();
        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(11));
        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(39));
        // Server answers carry 0 or more and are posted; the -1 of broadcasts is skipped.
        if (data.onlineNum >= 0) {
            EventBus.getDefault().post(new AppEventBusBean("tag_polling_mic_update_online_num_bus_key", data.onlineNum));
        }
    }

    private static long myUid() {
        return CoreManager.getCore(IAuthCore.class).getCurrentUid();
    }
}
