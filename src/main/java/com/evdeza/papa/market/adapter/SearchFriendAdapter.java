/*
 * Fills each search-friend row from a UserInfo: Glide loads the avatar into its ImageView, and the
 * two text views get the nick and the number.
 */
package com.evdeza.papa.market.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.feiyou666.tangdou.R;

/**
 * Users to give a decoration to: avatar, nick and number.
 */
public class SearchFriendAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {

    public SearchFriendAdapter(Context context) {
        super(R.layout.list_item_search_friend);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo user) {
        Glide.with(helper.itemView).load(user.getAvatar()).into((ImageView) helper.getView(R.id.iv_friend_avatar));
        // The second text shows getPapaNo() after an "ID:" prefix.
        helper.setText(R.id.tv_friend_nick, user.getNick()).setText(R.id.tv_friend_id, "ID:" + user.getPapaNo());
    }
}
