/*
 * Keeps its own copy of the blacklisted users and binds one row per entry with avatar, nick and an
 * "ID:" number. The remove button does not change the list; it only reports the row's user to the
 * registered OnRemoveListener. The rows change only when the owner calls setBlackMembers or edits
 * the list getBlackMembers returns and then notifies.
 */
package com.evdeza.papa.ui.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.feiyou666.tangdou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the personal blacklist: avatar, nick, id and a remove button.
 */
public class PersonalBlackListAdapter extends RecyclerView.Adapter<PersonalBlackListAdapter.Holder> {
    private final Context context;
    /**
     * Final and owned by the adapter; setBlackMembers copies into it instead of keeping the
     * caller's list.
     */
    private final List<UserInfo> blackMembers = new ArrayList<>();
    private OnRemoveListener onRemoveListener;

    public interface OnRemoveListener {
        void onRemove(UserInfo blackMember);
    }

    public PersonalBlackListAdapter(Context context) {
        this.context = context;
    }

    public void setBlackMembers(List<UserInfo> members) {
        blackMembers.clear();
        // A null list is treated as empty, so the adapter then shows no rows.
        if (members != null) {
            blackMembers.addAll(members);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list, not a copy, so edits to it show only after a notify call.
     */
    public List<UserInfo> getBlackMembers() {
        return blackMembers;
    }

    public void setOnRemoveListener(OnRemoveListener listener) {
        onRemoveListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_black_member, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        UserInfo member = blackMembers.get(position);
        ImageLoader.loadAvatar(member.getAvatar(), holder.avatar);
        holder.nick.setText(member.getNick());
        holder.id.setText("ID:" + member.getPapaNo());
        // The lambda captures this row's member, so a recycled holder gets a fresh listener on
        // every bind and never reports the user it showed before. With no listener set, taps do
        // nothing.
        holder.remove.setOnClickListener(v -> {
            if (onRemoveListener != null) {
                onRemoveListener.onRemove(member);
            }
        });
    }

    @Override
    public int getItemCount() {
        return blackMembers.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView nick;
        final TextView id;
        final View remove;

        Holder(View view) {
            super(view);
            avatar = view.findViewById(R.id.iv_avatar);
            nick = view.findViewById(R.id.tv_nick);
            id = view.findViewById(R.id.tv_id);
            remove = view.findViewById(R.id.tv_remove);
        }
    }
}
