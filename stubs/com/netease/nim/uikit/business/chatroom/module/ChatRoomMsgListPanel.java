/* Stand-in for the NetEase NIM UI kit (not served here): the list part of a chat room message screen: one text row per message
   ("sender：text"); tapping a row reports the sender to the app's SessionEventListener. */
package com.netease.nim.uikit.business.chatroom.module;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.feiyou666.tangdou.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.audionotice.MsgInitUserInfoListener;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ChatRoomMsgListPanel {
    private static final int MAX_ROWS = 200;

    private final RecyclerView listView;
    private final MessageAdapter adapter = new MessageAdapter();
    private MsgInitUserInfoListener initUserListener;

    public ChatRoomMsgListPanel(RecyclerView listView) {
        this.listView = listView;
        listView.setLayoutManager(new LinearLayoutManager(listView.getContext()));
        listView.setAdapter(adapter);
    }

    /**
     * From now on received messages go to the listener, which adds them once it has loaded their
     * senders (ChatRoomMessageFragment.addMsgInListByAfterInitUser).
     */
    public void addInitUserListener(MsgInitUserInfoListener listener) {
        initUserListener = listener;
    }

    /**
     * A message this client has sent.
     */
    public void onMsgSend(ChatRoomMessage message) {
        addMessages(Collections.singletonList(message));
    }

    public void onIncomingMessages(List<ChatRoomMessage> messages) {
        if (messages.isEmpty()) {
            return;
        }
        if (initUserListener != null) {
            initUserListener.getMsgSuccess(messages);
        } else {
            addMessages(messages);
        }
    }

    /**
     * Appended at the bottom, keeping the last MAX_ROWS.
     */
    public void addMessages(List<ChatRoomMessage> messages) {
        adapter.messages.addAll(messages);
        while (adapter.messages.size() > MAX_ROWS) {
            adapter.messages.remove(0);
        }
        adapter.notifyDataSetChanged();
        if (adapter.getItemCount() > 0) {
            listView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    public void clear() {
        adapter.messages.clear();
        adapter.notifyDataSetChanged();
    }

    private static final class MessageAdapter extends RecyclerView.Adapter<RowHolder> {
        final List<ChatRoomMessage> messages = new ArrayList<>();

        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nim_chat_room_message_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            holder.bind(messages.get(position));
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }

    private static final class RowHolder extends RecyclerView.ViewHolder {
        private final TextView text;

        RowHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.nim_message_text);
        }

        void bind(ChatRoomMessage message) {
            if (message.getMsgType() == MsgTypeEnum.tip) {
                text.setText(message.getContent());
                text.setOnClickListener(null);
                return;
            }
            ChatRoomMessageExtension extension = message.getChatRoomMessageExtension();
            String sender = extension == null ? text.getContext().getString(R.string.nim_sender_me) : extension.getSenderNick();
            text.setText(sender + "：" + (message.getContent() == null ? "" : message.getContent()));
            text.setOnClickListener(v -> {
                SessionEventListener listener = NimUIKit.getSessionListener();
                if (listener != null) {
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    listener.onAvatarClicked(v.getContext(), message.getFromAccount(), senderUid(message), location[0], location[1]);
                }
            });
        }

        /**
         * The app uid the sender put in the message's remote extension, else its account as a
         * number, else 0.
         */
        private static long senderUid(ChatRoomMessage message) {
            Map<String, Object> extension = message.getRemoteExtension();
            Object uid = extension == null ? null : extension.get("uid");
            String value = uid != null ? String.valueOf(uid) : message.getFromAccount();
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
