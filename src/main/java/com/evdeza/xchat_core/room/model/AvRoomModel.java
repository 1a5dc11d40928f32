/*
 * Wraps entering a room's NetEase IM chat room in an Observable and runs the leave sequence. On
 * leaving, the room state in AvRoomDataManager is cleared first. The server call, an optional
 * message to the room and the IM exit come after. The leave sequence carries on whatever the
 * server answers, and it skips the IM exit only when the user is back in the same room by then.
 * Other methods fetch a room's info or its manager list; the managers are stored in
 * AvRoomDataManager.mRoomManagerList for the seat menus.
 */
package com.evdeza.xchat_core.room.model;

import com.evdeza.papa.libcommon.callback.HttpCallback;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.bean.response.RoomMicsResponse;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.im.custom.bean.MicPositionChangeAttachment;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.CharmValueManager;
import com.evdeza.xchat_core.manager.MicApiInfoManager;
import com.evdeza.xchat_core.manager.RtcEngineManager;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/** Entering and leaving the voice room: the server's side, the room's IM chat room and its state. */
public class AvRoomModel {

    /** Enters the IM chat room; fails with the IM error code as the message. */
    public Observable<EnterChatRoomResultData> enterRoom(long roomId, int retryCount) {
        // Nothing happens until subscribed, and each subscription sends its own enter request.
        return Observable.create(emitter -> {
            EnterChatRoomData data = new EnterChatRoomData(String.valueOf(roomId));
            // Without a cached login user, the room is entered with no nick, avatar or extension.
            UserInfo me = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
            if (me != null) {
                data.setNick(me.getNick());
                data.setAvatar(me.getAvatar());
                Map<String, Object> extension = new HashMap<>();
                // experUrl is put as null when the user has no level info, so the extension always
                // has that key.
                extension.put("experUrl", me.getUserLevelVo() == null ? null : me.getUserLevelVo().experUrl);
                data.setExtension(extension);
            }
            // retryCount is passed unchanged to the IM SDK's enter call.
            NIMClient.getService(ChatRoomService.class).enterChatRoomEx(data, retryCount)
                    .setCallback(new RequestCallback<EnterChatRoomResultData>() {
                        @Override
                        public void onSuccess(EnterChatRoomResultData result) {
                            // Emits one result and then completes; never more than one item.
                            emitter.onNext(result);
                            emitter.onComplete();
                        }

                        @Override
                        public void onFailed(int code) {
                            emitter.onError(new Exception(String.valueOf(code)));
                        }

                        @Override
                        public void onException(Throwable throwable) {
                            emitter.onError(throwable);
                        }
                    });
        });
    }

    /**
     * Leaves the current room: its state goes at once; the server lets the user off the room and
     * its mics, the room is told the mics that are left, then the IM chat room is left (also when
     * the server cannot be reached).
     */
    public void exitRoom(HttpCallback<String> callback) {
        AvRoomDataManager data = AvRoomDataManager.get();
        RoomInfo room = data.mCurrentRoomInfo;
        // With no current room, the callback still gets success at once and nothing else is done.
        if (room == null) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }
        // Read first, while the room's state is still in place, because that state is cleared just
        // below.
        boolean onMic = data.isOnMic(CoreManager.getCore(IAuthCore.class).getCurrentUid());
        // Polling stops and the local state is cleared before the server call, so the room screens
        // see the user as out even if the request is slow or fails.
        MicApiInfoManager.getInstance().stopPollingMic();
        data.mCurrentRoomInfo = null;
        data.mMicQueueMemberMap.clear();
        data.mRoomManagerList.clear();
        CharmValueManager.getInstance().clearCharmValue();
        RtcEngineManager.get().leaveChannel();
        // Captured now, because mCurrentRoomInfo is null from here on and the callbacks run later.
        String roomId = String.valueOf(room.getRoomId());
        // The request is keyed by the room owner's uid, not by the room id.
        ApiManage.request(ApiManage.getServiceInstance().userRoomOut(room.getUid()), new HttpCallback<RoomMicsResponse>() {
            @Override
            public void onSuccess(RoomMicsResponse mics) {
                // Only a user who held a mic sends the room the remaining mic list from the
                // server's answer.
                if (onMic) {
                    MicPositionChangeAttachment attachment = new MicPositionChangeAttachment(38, 382);
                    attachment.list = mics.mics;
                    NIMClient.getService(ChatRoomService.class).sendMessage(
                            ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, attachment), false);
                }
                // Success takes the failure path too, so both end in the IM exit and a single
                // onSuccess to the caller; the caller never sees a failure.
                onFail(0, null);
            }

            /** Left in any case: the IM chat room too, then the caller is told. */
            @Override
            public void onFail(int code, String error) {
                leave(roomId);
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });
    }

    /** Leaves the IM chat room unless the user has entered it again meanwhile. */
    private static void leave(String roomId) {
        RoomInfo now = AvRoomDataManager.get().mCurrentRoomInfo;
        // mCurrentRoomInfo is normally null here because exitRoom cleared it. If the user has
        // entered the same room again in the meantime, exiting would drop the new visit. Example:
        // leave room 100 and re-enter room 100 before the server answers, and no exit is sent;
        // re-enter room 200 instead, and room 100 is left.
        if (now == null || !roomId.equals(String.valueOf(now.getRoomId()))) {
            NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
        }
    }

    /** The server lets the user off the current room (the app quitting); uid and ticket go with every request. */
    public Observable<ServiceResult<RoomMicsResponse>> quitUserRoom(long uid, String ticket, long roomId) {
        RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
        // Uses the current room's owner uid, or 0 when there is no room; the request runs on an IO
        // thread once the caller subscribes.
        return ApiManage.getServiceInstance().userRoomOut(room == null ? 0 : room.getUid()).subscribeOn(Schedulers.io());
    }

    /** The room's managers, kept in AvRoomDataManager.mRoomManagerList. */
    public void getNormalChatMember(String roomId, long uid) {
        RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
        // Without a current room nothing is requested and the list stays as it is.
        if (room == null) {
            return;
        }
        ApiManage.request(ApiManage.getServiceInstance().getRoomManagerList(room.getUid()), new HttpCallback<List<UserInfo>>() {
            @Override
            public void onSuccess(List<UserInfo> managers) {
                List<ChatRoomMember> list = AvRoomDataManager.get().mRoomManagerList;
                // Replaced whole on each answer; a failure leaves the previous list in place.
                list.clear();
                for (UserInfo manager : managers) {
                    // Each manager is stored as a chat room member whose account is the uid as
                    // text; avatarClick compares that account with a seat's userId.
                    list.add(new ChatRoomMember(roomId, String.valueOf(manager.getUid()), manager.getNick(),
                            manager.getAvatar(), null, MemberType.GUEST, 0));
                }
            }

            @Override
            public void onFail(int code, String error) {
            }
        });
    }

    /** The room of the user uid (its owner). */
    public void requestRoomInfoFromService(String uid, HttpCallback<RoomInfo> callback) {
        // The answer goes straight to the caller's callback, whether it succeeds or fails.
        ApiManage.request(ApiManage.getServiceInstance().getRoomGet(uid), callback);
    }
}
