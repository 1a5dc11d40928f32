/* Stand-in for the NetEase NIM UI kit (not served here): the message screen of one chat room (the app's hall): the room's recent
   text messages and each one that arrives, and an input that sends text to the room (in the hall,
   within its speaking rules, HallChatRoomManage.speakRefusal). The room is
   entered by the app; exitLogin leaves it. */
package com.netease.nim.uikit.business.chatroom.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evdeza.xchat_core.manager.HallChatRoomManage;
import com.feiyou666.tangdou.R;
import com.netease.nim.uikit.audionotice.AudioObservable;
import com.netease.nim.uikit.business.chatroom.module.ChatRoomMsgListPanel;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatRoomMessageFragment extends TFragment {
    private static final String TAG = "ChatRoomMessageFragment";
    private static final int HISTORY_COUNT = 20;

    /** Null until the view is created. */
    public ChatRoomMsgListPanel messageListPanel;
    private EditText input;
    private String roomId;
    /** The kind of room (1: the hall) and the user's level, as the app gave them to init. */
    private int roomType;
    private int level;
    /** When this user's last hall message went out (ms). */
    private long lastHallSendTime;
    private final Observer<List<ChatRoomMessage>> incomingObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            show(messages);
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nim_chat_room_message_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        messageListPanel = new ChatRoomMsgListPanel(findView(R.id.nim_message_list));
        // This is a plain text box and send button; the kit's fragment uses its input panel, with
        // emoji and the customization's actions.
        input = findView(R.id.nim_message_input);
        findView(R.id.nim_message_send).setOnClickListener(v -> sendText());
    }

    /**
     * Shows roomId's last messages, then each one that arrives.
     */
    public void init(String roomId, int roomType, int level) {
        this.roomId = roomId;
        this.roomType = roomType;
        this.level = level;
        if (messageListPanel != null) {
            messageListPanel.clear();
        }
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingObserver, true);
        NIMClient.getService(ChatRoomService.class).pullMessageHistory(roomId, 0, HISTORY_COUNT)
                .setCallback(new RequestCallback<List<ChatRoomMessage>>() {
                    @Override
                    public void onSuccess(List<ChatRoomMessage> newestFirst) {
                        List<ChatRoomMessage> messages = new ArrayList<>(newestFirst);
                        Collections.reverse(messages);
                        show(messages);
                    }

                    @Override
                    public void onFailed(int code) {
                        Log.w(TAG, "history of room " + roomId + " failed: " + code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Log.w(TAG, "history of room " + roomId + " failed", exception);
                    }
                });
    }

    /**
     * The messages the app has loaded the senders of (see MsgInitUserInfoListener).
     */
    public void addMsgInListByAfterInitUser(List<ChatRoomMessage> messages) {
        if (messageListPanel != null) {
            messageListPanel.addMessages(messages);
        }
    }

    /**
     * Leaves the room and empties the list.
     */
    public void exitLogin() {
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingObserver, false);
        if (roomId != null) {
            NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
            roomId = null;
        }
        if (messageListPanel != null) {
            messageListPanel.clear();
        }
    }

    @Override
    public void onDestroyView() {
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingObserver, false);
        super.onDestroyView();
    }

    /**
     * The room's text messages among these.
     */
    private void show(List<ChatRoomMessage> messages) {
        if (messageListPanel == null || roomId == null) {
            return;
        }
        List<ChatRoomMessage> shown = new ArrayList<>();
        for (ChatRoomMessage message : messages) {
            // Every non-text message is dropped here; the kit's list also shows other kinds of
            // message through its view holders.
            if (roomId.equals(message.getSessionId()) && message.getMsgType() == MsgTypeEnum.text) {
                shown.add(message);
            }
        }
        messageListPanel.onIncomingMessages(shown);
    }

    /**
     * A sent message is shown by the screens attached to AudioObservable, or here when none is.
     */
    private void sendText() {
        String text = input.getText().toString().trim();
        if (roomId == null || text.isEmpty()) {
            return;
        }
        if (roomType == 1) {
            String refusal = HallChatRoomManage.getInstance().speakRefusal(level, text, lastHallSendTime);
            if (refusal != null) {
                Toast.makeText(getContext(), refusal, Toast.LENGTH_SHORT).show();
                return;
            }
            lastHallSendTime = System.currentTimeMillis();
        }
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, text);
        NIMClient.getService(ChatRoomService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                input.setText("");
                if (!AudioObservable.getInstance().notifyMsgSend(message) && messageListPanel != null) {
                    messageListPanel.onMsgSend(message);
                }
            }

            @Override
            public void onFailed(int code) {
                failed();
            }

            @Override
            public void onException(Throwable exception) {
                failed();
            }
        });
    }

    private void failed() {
        if (getContext() != null) {
            Toast.makeText(getContext(), R.string.nim_send_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
