/* Stand-in for the NetEase NIM UI kit (not served here): the message list of a P2P conversation: per row the sender
   (a tap reports it to the app's SessionEventListener) and the message, drawn by the view holder the app registered
   for its attachment or for tips, else its picture (image messages) or its text. */
package com.netease.nim.uikit.business.session.module.list;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.feiyou666.tangdou.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MsgAdapter extends RecyclerView.Adapter<MsgAdapter.Row> {
    private final List<IMMessage> messages = new ArrayList<>();
    private final List<Class<?>> holderTypes = new ArrayList<>();
    private String peerName;

    public void setMessages(List<IMMessage> list) {
        messages.clear();
        messages.addAll(list);
        notifyDataSetChanged();
    }

    /** How the other side's rows name the sender (its account until set). */
    public void setPeerName(String name) {
        peerName = name;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        Class<?> holder = NimUIKit.getMsgItemViewHolder(messages.get(position));
        if (holder == null) {
            holder = messages.get(position).getMsgType() == MsgTypeEnum.image ? ImageHolder.class : TextHolder.class;
        }
        if (!holderTypes.contains(holder)) {
            holderTypes.add(holder);
        }
        return holderTypes.indexOf(holder);
    }

    @NonNull
    @Override
    public Row onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.nim_message_item, parent, false);
        try {
            MsgViewHolderBase holder = (MsgViewHolderBase) holderTypes.get(viewType).getDeclaredConstructor().newInstance();
            holder.create(row.findViewById(R.id.nim_message_content));
            return new Row(row, holder);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Row row, int position) {
        IMMessage message = messages.get(position);
        boolean out = message.getDirect() == MsgDirectionEnum.Out;
        boolean tip = message.getMsgType() == MsgTypeEnum.tip;
        ((LinearLayout) row.itemView).setGravity(tip ? Gravity.CENTER_HORIZONTAL : out ? Gravity.END : Gravity.START);
        TextView from = row.itemView.findViewById(R.id.nim_message_from);
        from.setVisibility(tip ? View.GONE : View.VISIBLE);
        from.setText(out ? from.getContext().getString(R.string.nim_sender_me) : peerName != null ? peerName : message.getFromAccount());
        from.setOnClickListener(v -> {
            SessionEventListener listener = NimUIKit.getSessionListener();
            if (listener != null) {
                listener.onAvatarClicked(v.getContext(), message);
            }
        });
        row.holder.bind(message);
    }

    public static final class Row extends RecyclerView.ViewHolder {
        final MsgViewHolderBase holder;

        Row(View itemView, MsgViewHolderBase holder) {
            super(itemView);
            this.holder = holder;
        }
    }

    /** A message no holder is registered for: its text. */
    static final class TextHolder extends MsgViewHolderBase {
        private TextView text;

        @Override
        protected int getContentResId() {
            return R.layout.nim_chat_room_message_item;
        }

        @Override
        protected void inflateContentView() {
            text = findViewById(R.id.nim_message_text);
        }

        @Override
        protected void bindContentView() {
            text.setText(message.getContent());
        }
    }

    /** An image message: its picture, loaded from its path. */
    static final class ImageHolder extends MsgViewHolderBase {
        private ImageView image;

        @Override
        protected int getContentResId() {
            return R.layout.nim_message_image_item;
        }

        @Override
        protected void inflateContentView() {
            image = findViewById(R.id.nim_message_image);
        }

        @Override
        protected void bindContentView() {
            Glide.with(context).load(new File(((ImageAttachment) message.getAttachment()).getPath())).into(image);
        }
    }
}
