/*
 * Bridges the IM SDK's chat room callbacks to the app's voice room. Messages, notifications and
 * kick-outs for the current room become messages to show, which are emitted on
 * getChatRoomMsgFlowable and kept in messages, and RoomEvent values posted on
 * getChatRoomEventObservable. A message counts as the current room's when its session id matches
 * either messagesRoomId or AvRoomDataManager's room. Shown messages wait in pending while no list
 * subscribes, until addMessagesImmediately flushes them. get attaches the listeners, and attaches
 * them again whenever NIMClient hands out a new service.
 */
package com.evdeza.xchat_core.manager;

import com.evdeza.xchat_core.DemoCache;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.constant.ChatRoomQueueChangeType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomQueueChangeAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.evdeza.xchat_core.im.custom.bean.CustomAttachment;
import com.evdeza.xchat_core.im.custom.bean.GiftSendAttachment;
import com.evdeza.xchat_core.im.custom.bean.HttpNoticeAttachment;
import com.evdeza.xchat_core.im.custom.bean.MicPositionChangeAttachment;
import com.evdeza.xchat_core.im.custom.bean.UnifiedAttachment;
import com.evdeza.xchat_core.im.custom.bean.UpdateUserAttachment;
import com.evdeza.xchat_core.im.message.HttpRequestMsgManager;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app's side of the voice room it is in (AvRoomDataManager.mCurrentRoomInfo): the IM service's
 * messages, kick-outs and states of that room become the shown messages (getChatRoomMsgFlowable,
 * kept in messages) and room events (getChatRoomEventObservable, codes in RoomEvent). Everything
 * is handed out on the main thread.
 */
public class IMNetEaseManager {
    /**
     * Cap on remembered messages; past it, the oldest message after the first is dropped.
     */
    private static final int MAX_MESSAGES = 100;
    /**
     * volatile for the double-checked creation in get.
     */
    private static volatile IMNetEaseManager instance;

    /**
     * The messages shown so far in the current room, oldest first; a new room list starts from
     * them. Changed on the main thread only.
     */
    public final List<ChatRoomMessage> messages = new ArrayList<>();
    /** Messages to show that came while no list was listening; the next list gets them. */
    private final List<ChatRoomMessage> pending = new ArrayList<>();
    /** The room the messages belong to; null between addRoomNoticeMessage and entering. */
    private String messagesRoomId;

    /**
     * toSerialized lets onNext be called from more than one thread without overlapping deliveries
     * to subscribers.
     */
    private final Subject<RoomEvent> roomEvents = PublishSubject.<RoomEvent>create().toSerialized();
    /**
     * A PublishProcessor does not buffer: a message emitted with no subscriber is lost, which is
     * why show parks such messages in pending.
     */
    private final PublishProcessor<ChatRoomMessage> roomMessages = PublishProcessor.create();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The IM client the listeners are registered with; NIMClient.init makes a new one. */
    private ChatRoomServiceObserver observedService;

    /**
     * Filters each delivered batch to the current room and handles the rest one by one, in
     * delivery order.
     */
    private final Observer<List<ChatRoomMessage>> receiveObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> received) {
            for (ChatRoomMessage message : received) {
                if (isCurrentRoom(message.getSessionId())) {
                    handle(message);
                }
            }
        }
    };

    private final Observer<ChatRoomKickOutEvent> kickObserver = new Observer<ChatRoomKickOutEvent>() {
        @Override
        public void onEvent(ChatRoomKickOutEvent event) {
            // Clearing first means a list opened after the kick starts empty. It also sets
            // messagesRoomId to null, so later messages match only AvRoomDataManager's room.
            if (isCurrentRoom(event.getRoomId())) {
                clearMessages(null);
                post(new RoomEvent().setEvent(RoomEvent.KICK_OUT_ROOM).setReason(event));
            }
        }
    };

    private final Observer<ChatRoomStatusChangeData> statusObserver = new Observer<ChatRoomStatusChangeData>() {
        @Override
        public void onEvent(ChatRoomStatusChangeData data) {
            // Only a LOGINED status for the voice room counts as entering. A remembered room with
            // a different id means the old list no longer applies.
            if (data.status == StatusCode.LOGINED && data.roomId.equals(voiceRoomId())) {
                if (messagesRoomId != null && !messagesRoomId.equals(data.roomId)) {
                    clearMessages(null);
                }
                messagesRoomId = data.roomId;
                post(new RoomEvent().setEvent(RoomEvent.ENTER_ROOM));
            } else if (data.status == StatusCode.UNLOGIN && data.roomId.equals(messagesRoomId)) {
                clearMessages(null);
            }
        }
    };

    private IMNetEaseManager() {
    }

    public static IMNetEaseManager get() {
        if (instance == null) {
            synchronized (IMNetEaseManager.class) {
                if (instance == null) {
                    instance = new IMNetEaseManager();
                }
            }
        }
        // Runs on every call, not only the first, so the next get after NIMClient is set up again
        // moves the listeners to the new service.
        instance.observeCurrentClient();
        return instance;
    }

    /**
     * Listens to the IM client NIMClient now hands out; a new client starts with no messages.
     */
    private synchronized void observeCurrentClient() {
        ChatRoomServiceObserver service;
        try {
            // If getService throws IllegalStateException, nothing is registered and a later get
            // tries again.
            service = NIMClient.getService(ChatRoomServiceObserver.class);
        } catch (IllegalStateException notStarted) {
            return;
        }
        // The same service object as last time already has the listeners.
        if (service == observedService) {
            return;
        }
        observedService = service;
        service.observeReceiveMessage(receiveObserver, true);
        service.observeKickOutEvent(kickObserver, true);
        service.observeOnlineStatus(statusObserver, true);
        // A new client starts a new list, and the list is cleared on the main thread like every
        // other change.
        runOnMain(() -> clearMessages(null));
    }

    public Subject<RoomEvent> getChatRoomEventObservable() {
        return roomEvents;
    }

    /**
     * Each message to show in the current room's list, from the time of subscribing.
     */
    public Flowable<ChatRoomMessage> getChatRoomMsgFlowable() {
        return roomMessages;
    }

    /**
     * Shows these messages (may be null) and those that came while no list was listening.
     */
    public void addMessagesImmediately(List<ChatRoomMessage> list) {
        runOnMain(() -> {
            if (list != null) {
                // The new messages go after earlier pending ones, so everything is shown in
                // arrival order; with no subscriber, everything stays pending.
                pending.addAll(list);
            }
            if (roomMessages.hasSubscribers()) {
                // Copying and then clearing leaves pending empty before any subscriber code runs,
                // so calls made during emission cannot alter the list being iterated.
                List<ChatRoomMessage> waiting = new ArrayList<>(pending);
                pending.clear();
                for (ChatRoomMessage message : waiting) {
                    emit(message);
                }
            }
        });
    }

    /**
     * Messages of the current room fetched over HTTP (HttpRequestMsgManager), handled as if the IM
     * service had delivered them.
     */
    public void dealHttpChatMessage(List<ChatRoomMessage> list) {
        runOnMain(() -> {
            for (ChatRoomMessage message : list) {
                // A message with no session id is taken to belong to this room, because it came
                // from the room's own HTTP fetch.
                if (message.getSessionId() == null || isCurrentRoom(message.getSessionId())) {
                    handle(message);
                }
            }
        });
    }

    /**
     * A room is being entered: its list starts afresh with the system notice and the room's notice
     * (homeowner holds the room's notice text, as the room screens use it).
     */
    public void addRoomNoticeMessage(String homeowner) {
        runOnMain(() -> {
            // Clears with a null room, so until the LOGINED status arrives, messages match only by
            // AvRoomDataManager's room.
            clearMessages(null);
            ChatRoomMessage notice = ChatRoomMessageBuilder.createTipMessage(voiceRoomId());
            notice.setContent("欢迎来到房间，请文明聊天，严禁发布低俗、广告及违法信息。");
            show(notice);
            ChatRoomMessage roomNotice = ChatRoomMessageBuilder.createTipMessage(voiceRoomId());
            roomNotice.setContent(homeowner);
            // Marks this tip so a list can tell it apart from the system notice above it; the key
            // and the value are the same string.
            roomNotice.setLocalExtension(java.util.Collections.singletonMap("room_notice_show_type", "room_notice_show_type"));
            show(roomNotice);
        });
    }

    /**
     * The user's new profile goes to the other members of the room, and to this client's room
     * screens (1002).
     */
    public void noticeUserInfoUpdate(UpdateUserAttachment attachment) {
        String roomId = voiceRoomId();
        if (roomId != null) {
            // The message is sent only while in a room, but the local event below is posted either
            // way.
            NIMClient.getService(ChatRoomService.class)
                    .sendMessage(ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, attachment), false);
        }
        post(new RoomEvent().setEvent(RoomEvent.USER_INFO_UPDATE).setCustomAttachment(attachment));
    }

    /**
     * The user has seen the decorations (80).
     */
    public void noticeDecorationToExpireRead() {
        post(new RoomEvent().setEvent(RoomEvent.DECORATION_READ));
    }

    /**
     * An attachment that came outside any room (a custom notification): its room event, if it
     * has one.
     */
    public void dealCustomAttachment(CustomAttachment attachment) {
        RoomEvent event = eventFor(attachment);
        if (event != null) {
            post(event);
        }
    }

    private void handle(ChatRoomMessage message) {
        MsgTypeEnum type = message.getMsgType();
        // Text and tip messages are shown as they are; message types not handled here are dropped.
        if (type == MsgTypeEnum.text || type == MsgTypeEnum.tip) {
            show(message);
        } else if (type == MsgTypeEnum.notification) {
            handleNotification(message);
        } else if (type == MsgTypeEnum.custom) {
            MsgAttachment attachment = message.getAttachment();
            if (attachment instanceof CustomAttachment) {
                handleCustom(message, (CustomAttachment) attachment);
            }
        }
    }

    private void handleNotification(ChatRoomMessage message) {
        if (!(message.getAttachment() instanceof ChatRoomNotificationAttachment)) {
            return;
        }
        ChatRoomNotificationAttachment attachment = (ChatRoomNotificationAttachment) message.getAttachment();
        NotificationType type = attachment.getType();
        if (type == NotificationType.ChatRoomMemberIn) {
            show(message);
        } else if (type == NotificationType.ChatRoomMemberKicked && !attachment.getTargets().isEmpty()) {
            post(new RoomEvent().setEvent(RoomEvent.MEMBER_KICKED).setAccount(attachment.getTargets().get(0)));
        } else if (type == NotificationType.ChatRoomQueueChange) {
            ChatRoomQueueChangeAttachment change = (ChatRoomQueueChangeAttachment) attachment;
            int micPosition;
            // OFFER maps to UP_MIC and every other change type to DOWN_MIC. A queue key that is
            // not an integer is ignored.
            try {
                micPosition = Integer.parseInt(change.getKey());
            } catch (NumberFormatException notAMic) {
                return;
            }
            int event = change.getChatRoomQueueChangeType() == ChatRoomQueueChangeType.OFFER ? RoomEvent.UP_MIC : RoomEvent.DOWN_MIC;
            post(new RoomEvent().setEvent(event).setMicPosition(micPosition).setAccount(change.getOperator()));
        }
    }

    private void handleCustom(ChatRoomMessage message, CustomAttachment attachment) {
        // Only codes 8/81 and 8/82 addressed to the signed-in uid take this path; the same codes
        // for other users fall through to the general handling below.
        if (attachment instanceof RoomQueueMsgAttachment && attachment.getFirst() == 8) {
            RoomQueueMsgAttachment queue = (RoomQueueMsgAttachment) attachment;
            if (queue.uid == CoreManager.getCore(IAuthCore.class).getCurrentUid()) {
                if (attachment.getSecond() == 81) {
                    // The invitation is neither shown nor remembered here; only the event goes
                    // out.
                    post(new RoomEvent().setEvent(RoomEvent.INVITE_UP_MIC).setMicPosition(queue.micPosition)
                            .setChatRoomMessage(message));
                    return;
                } else if (attachment.getSecond() == 82) {
                    // The room list shows this one from the event.
                    remember(message);
                    post(new RoomEvent().setEvent(RoomEvent.KICK_DOWN_MIC).setMicPosition(queue.micPosition)
                            .setChatRoomMessage(message));
                    return;
                }
            }
        }
        // Reuses the kick-out path with the message's room, so when that room is current the list
        // is cleared and KICK_OUT_ROOM is posted, just as for an IM kick.
        if (attachment instanceof RoomQueueMsgAttachment && attachment.getFirst() == 18
                && ((RoomQueueMsgAttachment) attachment).uid == CoreManager.getCore(IAuthCore.class).getCurrentUid()) {
            // Put in the room's blacklist by its manager: out of the room.
            kickObserver.onEvent(new ChatRoomKickOutEvent(message.getSessionId(),
                    ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER, null));
            return;
        }
        if (attachment instanceof HttpNoticeAttachment) {
            // Not shown: the id is queued, and HttpRequestMsgManager fetches the messages, which
            // come back through dealHttpChatMessage.
            HttpRequestMsgManager.getInstance().addRequestId(((HttpNoticeAttachment) attachment).id);
            HttpRequestMsgManager.getInstance().startRequest();
            return;
        }
        // One message can both post an event and be shown. Code 20, for example, maps to
        // ROOM_INFO_UPDATE and is also listed in isShown.
        RoomEvent event = eventFor(attachment);
        if (event != null) {
            post(event.setChatRoomMessage(message));
        }
        if (isShown(attachment)) {
            show(message);
        }
    }

    /**
     * The room event an attachment stands for, or null.
     */
    private RoomEvent eventFor(CustomAttachment attachment) {
        int first = attachment.getFirst();
        int second = attachment.getSecond();
        // 0 stands for no event, so codes not listed here return null.
        int code = 0;
        if (first == 20 || first == 31) {
            code = RoomEvent.ROOM_INFO_UPDATE;
        } else if (first == 27) {
            // Under 27, 271 gives GLOBAL_NOTICE, 272 GLOBAL_BOX_PRIZE and 274 PLANT_TREE; any
            // other second code gives no event.
            code = second == 271 ? RoomEvent.GLOBAL_NOTICE : second == 272 ? RoomEvent.GLOBAL_BOX_PRIZE
                    : second == 274 ? RoomEvent.PLANT_TREE : 0;
        } else if (first == 30) {
            code = second == 301 ? RoomEvent.GIFT_SEND : second == 302 ? RoomEvent.HAT_GIFT_REFRESH : 0;
        } else if (first == 34) {
            code = RoomEvent.MEMBER_ENTRANCE;
        } else if (first == 35) {
            // Every second code under 35 other than 353 counts as a profile update.
            code = second == 353 ? RoomEvent.DECORATION_RECEIVED : RoomEvent.USER_INFO_UPDATE;
        } else if (first == 36) {
            code = RoomEvent.DECORATION_UNREAD;
        } else if (first == 38 && attachment instanceof MicPositionChangeAttachment) {
            return new RoomEvent().setEvent(RoomEvent.MIC_REFRESH).setCustomAttachment(attachment)
                    .setMicPosition(((MicPositionChangeAttachment) attachment).micPosition);
        }
        if (code == 0) {
            return null;
        }
        RoomEvent event = new RoomEvent().setEvent(code).setCustomAttachment(attachment);
        // Set in addition to the generic attachment, for any code whose attachment is a
        // GiftSendAttachment.
        if (attachment instanceof GiftSendAttachment) {
            event.setGiftSendAttachment((GiftSendAttachment) attachment);
        }
        return event;
    }

    /**
     * The custom messages the room list draws.
     */
    private static boolean isShown(CustomAttachment attachment) {
        switch (attachment.getFirst()) {
            case 2:
            case 8:
            case 9:
            case 18:
            case 20:
            case 26:
            case 29:
                return true;
            case 28:
                // Code 28 is drawn only when it is a UnifiedAttachment.
                return attachment instanceof UnifiedAttachment;
            default:
                return false;
        }
    }

    /**
     * Messages are remembered only when emitted; pending ones join messages when
     * addMessagesImmediately flushes them.
     */
    private void show(ChatRoomMessage message) {
        if (roomMessages.hasSubscribers()) {
            emit(message);
        } else {
            pending.add(message);
        }
    }

    private void emit(ChatRoomMessage message) {
        remember(message);
        roomMessages.onNext(message);
    }

    /**
     * Kept for the next list; the first message (the system notice) stays.
     */
    private void remember(ChatRoomMessage message) {
        messages.add(message);
        if (messages.size() > MAX_MESSAGES) {
            // Index 1, not 0, keeps the first message, the system notice, through trimming. At 101
            // messages the second one is dropped, leaving 100.
            messages.remove(1);
        }
    }

    /**
     * Every caller passes null, so clearing also forgets which room was entered.
     */
    private void clearMessages(String roomId) {
        messages.clear();
        pending.clear();
        messagesRoomId = roomId;
    }

    private void post(RoomEvent event) {
        // The decoration flag is saved at once, on the posting thread, before subscribers hear of
        // the event.
        if (event.getEvent() == RoomEvent.DECORATION_UNREAD || event.getEvent() == RoomEvent.DECORATION_READ) {
            DemoCache.saveDecorationUnread(event.getEvent() == RoomEvent.DECORATION_UNREAD);
        }
        runOnMain(() -> roomEvents.onNext(event));
    }

    private void runOnMain(Runnable runnable) {
        // On the main thread the work runs inline, so calls made there keep their order; from any
        // other thread it is queued on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private boolean isCurrentRoom(String roomId) {
        // Null ids never match.
        return roomId != null && (roomId.equals(messagesRoomId) || roomId.equals(voiceRoomId()));
    }

    /**
     * The IM room id of AvRoomDataManager's current room, or null.
     */
    private static String voiceRoomId() {
        RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
        // Room ids are compared as the decimal text of getRoomId.
        return room == null ? null : String.valueOf(room.getRoomId());
    }
}
