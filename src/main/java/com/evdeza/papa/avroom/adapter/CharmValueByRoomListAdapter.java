/*
 * Binds rows of per-user charm values in a room, each with an avatar, a name, a charm value and a
 * mic position marker. The marker is either an icon or the position number shown one-based.
 * displayMode, fixed at construction, decides which positions get an icon.
 */
package com.evdeza.papa.avroom.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.feiyou666.tangdou.R;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.xchat_core.room.bean.CharmValueByRoomListBean;

public class CharmValueByRoomListAdapter extends BaseQuickAdapter<CharmValueByRoomListBean, BaseViewHolder> {

    //麦位标识的显示方式：1、2、3
    private int displayMode = 1;

    public CharmValueByRoomListAdapter(int displayMode) {
        super(R.layout.item_charm_value_by_room_list);
        this.displayMode = displayMode;
    }


    @Override
    protected void convert(BaseViewHolder helper, CharmValueByRoomListBean item) {
        ImageLoader.loadUrl(item.avatarUrl, helper.getView(R.id.avatar));
        helper.setText(R.id.tv_name, item.micUserName);
        helper.setText(R.id.tv_charm_value, item.charmValue);
        // An empty avatar URL clears the image so a recycled row does not keep another user's
        // avatar.
        if (TextUtils.isEmpty(item.avatarUrl)) {
            ((ImageView) helper.getView(R.id.avatar)).setImageDrawable(null);
        } else {
            ImageLoader.loadUrl(item.avatarUrl, helper.getView(R.id.avatar));
        }
        if (displayMode == 1) {
            // In mode 1, positions -1, 7 and 6 each get their own icon and hide the number.
            // setGone with true shows a view and with false hides it.
            if (item.micPosition == -1 || item.micPosition == 7 || item.micPosition == 6) {
                helper.setGone(R.id.iv_showType, true);
                helper.setGone(R.id.mic_number, false);
                ImageView iconMicPosition = helper.getView(R.id.iv_showType);

                if (item.micPosition == -1) {
                    iconMicPosition.setImageResource(R.drawable.icon_gift_dialog_n_owner_unselect);
                } else if (item.micPosition == 7) {
                    iconMicPosition.setImageResource(R.drawable.icon_gift_dialog_host);
                } else {
                    iconMicPosition.setImageResource(R.drawable.icon_gift_dialog_boss);
                }

            } else {
                helper.setGone(R.id.iv_showType, false);
                helper.setGone(R.id.mic_number, true);
                // Positions are zero-based, so micPosition 0 shows 1 and 5 shows 6.
                helper.setText(R.id.mic_number, "" + (item.micPosition + 1));
            }
        } else if (displayMode == 2) {
            // Mode 2 gives an icon only to -1, so 6 and 7 show the numbers 7 and 8.
            if (item.micPosition == -1) {
                helper.setGone(R.id.iv_showType, true);
                helper.setGone(R.id.mic_number, false);
                ImageView iconMicPosition = helper.getView(R.id.iv_showType);

                if (item.micPosition == -1) {
                    iconMicPosition.setImageResource(R.drawable.icon_gift_dialog_n_owner_unselect);
                }
            } else {
                helper.setGone(R.id.iv_showType, false);
                helper.setGone(R.id.mic_number, true);
                helper.setText(R.id.mic_number, "" + (item.micPosition + 1));
            }
        } else if (displayMode == 3) {
            // Mode 3 always shows a number, so -1 shows 0.
            helper.setGone(R.id.iv_showType, false);
            helper.setGone(R.id.mic_number, true);
            helper.setText(R.id.mic_number, "" + (item.micPosition + 1));
        }
    }


}
