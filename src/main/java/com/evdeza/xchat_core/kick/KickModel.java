/*
 * Releases queued chat room messages one at a time as room events. addMessage appends to a shared
 * list and starts the handler only when it has no pending message 0. Each handler pass takes the
 * oldest message, wraps it in a RoomEvent with event 3 and pushes it to the chat room event
 * observable. It then schedules itself again 150 ms later while messages remain. The handler holds
 * the model weakly and does nothing once the model is gone.
 */
package com.evdeza.xchat_core.kick;

import android.os.Handler;
import android.os.Message;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.evdeza.xchat_core.manager.BaseMvpModel;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.manager.RoomEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class KickModel extends BaseMvpModel {

    private static KickModel model;

    /**
     * Creates the single instance on first use; its handler comes from Handler's no-argument
     * constructor, so it binds to the looper of the thread making that first call.
     */
    public static KickModel get() {
        if (model == null) {
            synchronized (KickModel.class) {
                if (model == null) {
                    model = new KickModel();
                }
            }
        }
        return model;
    }

    private List<ChatRoomMessage> messageQueue = new ArrayList<>();

    private UiHandler handler = new UiHandler(this);

    private static class UiHandler extends Handler {
        WeakReference<KickModel> mReference;

        UiHandler(KickModel kickModel) {
            mReference = new WeakReference<>(kickModel);
        }

        @Override
        public void handleMessage(Message msg) {
            KickModel kickModel = mReference.get();
            if (kickModel == null) {
                return;
            }
            super.handleMessage(msg);
            if (kickModel.messageQueue.size() > 0) {
                ChatRoomMessage chatMessage = kickModel.messageQueue.remove(0);
                if (chatMessage != null) {
                    kickModel.parseChatRoomAttachment(chatMessage);
                }
            }
            if (kickModel.messageQueue.size() > 0) {
                // Spaces dispatches 150 ms apart, so three queued messages go out at about 0, 150
                // and 300 ms; once the list is empty the loop stops until addMessage restarts it.
                sendEmptyMessageDelayed(0, 150);
            }
        }
    }

    /**
     * Queues a room message to be republished as event 3; an idle handler is started, a busy one takes it in turn.
     */
    public void addMessage(ChatRoomMessage message) {
        messageQueue.add(message);
        if (!handler.hasMessages(0)) {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 房间消息
     */
    private void parseChatRoomAttachment(ChatRoomMessage chatRoomMessage) {
        RoomEvent roomEvent = new RoomEvent().setEvent(3).setChatRoomMessage(chatRoomMessage);

        IMNetEaseManager.get().getChatRoomEventObservable().onNext(roomEvent);
    }
}
