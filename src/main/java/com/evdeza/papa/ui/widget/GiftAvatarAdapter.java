/*
 * Shows the gift receivers as a RecyclerView row of avatar and nick items and keeps one of them in
 * the shared field selected. A tap stores the tapped member through setSelectedMember, which
 * rebinds every row so only the matching item stays in the selected state, and then passes the
 * row's position to the listener. Subclasses reuse this binding and change only the nick colour
 * and what getSelectedMember returns.
 */
package com.evdeza.papa.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.xchat_core.room.queue.bean.MicMemberInfo;
import com.feiyou666.tangdou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The receivers row of the gift dialog (the "all" entry first); a tapped member becomes the
 * selection. getSelectedMember gives an empty member (uid 0) while nobody is selected.
 */
public class GiftAvatarAdapter extends RecyclerView.Adapter<GiftAvatarAdapter.Holder> {

    public interface GiftAvatarListener {
        void scrollAvatarTo(int position);
    }

    private final Context context;
    /**
     * Holds the list handed to setMemberList itself, not a copy, so the caller's later changes
     * show up on the next rebind.
     */
    private List<MicMemberInfo> members = new ArrayList<>();
    private GiftAvatarListener listener;
    protected MicMemberInfo selected;

    public GiftAvatarAdapter(Context context) {
        this.context = context;
    }

    public MicMemberInfo getSelectedMember() {
        // A fresh empty member is built on every call while nothing is selected, so callers never
        // get null here.
        return selected == null ? new MicMemberInfo() : selected;
    }

    public void setMemberList(List<MicMemberInfo> members) {
        this.members = members;
        notifyDataSetChanged();
    }

    public void setSelectedMember(MicMemberInfo member) {
        selected = member;
        notifyDataSetChanged();
    }

    public void setListener(GiftAvatarListener listener) {
        this.listener = listener;
    }

    /** The nick's colour; a PK team shows its own. */
    protected int nickColor() {
        return 0xFFFFFFFF;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, because RecyclerView adds the item view
        // itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_gift_avatar, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MicMemberInfo member = members.get(position);
        TextView nick = holder.itemView.findViewById(R.id.tv_nick);
        ImageView avatar = holder.itemView.findViewById(R.id.iv_avatar);
        nick.setTextColor(nickColor());
        nick.setText(member.isAllMember() ? "全部" : member.getNick());
        if (member.isAllMember()) {
            avatar.setImageResource(R.drawable.default_user_head);
        } else {
            ImageLoader.loadAvatar(member.getAvatar(), avatar);
        }
        // The "all" entry matches only an "all" selection, and a member matches only a non-"all"
        // selection with the same uid; for example, a selected member with uid 42 highlights the
        // row of uid 42 and leaves the "all" row plain.
        holder.itemView.setSelected(selected != null && (member.isAllMember() ? selected.isAllMember()
                : !selected.isAllMember() && selected.getUid() == member.getUid()));
        holder.itemView.setOnClickListener(v -> {
            setSelectedMember(member);
            if (listener != null) {
                // The listener gets the position this row had when it was bound.
                listener.scrollAvatarTo(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }
}
