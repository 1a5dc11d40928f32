/*
 * Binds online room members to rows, showing the nick, "ID " plus the uid (uid 123 shows as "ID
 * 123") and the avatar.
 */
package com.evdeza.papa.avroom.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.xchat_core.room.bean.OnlineChatMember;
import com.feiyou666.tangdou.R;

/** The users in a room: avatar, nick and ID. */
public class UserOnlineAdapter extends BaseQuickAdapter<OnlineChatMember, BaseViewHolder> {

    /**
     * Created without data; the owner fills it through setNewData.
     */
    public UserOnlineAdapter() {
        super(R.layout.item_online_user);
    }

    @Override
    protected void convert(BaseViewHolder helper, OnlineChatMember item) {
        helper.setText(R.id.tv_name, item.nick).setText(R.id.tv_room_id, "ID " + item.uid);
        ImageLoader.loadAvatar(item.avatar, helper.getView(R.id.iv_head));
    }
}
