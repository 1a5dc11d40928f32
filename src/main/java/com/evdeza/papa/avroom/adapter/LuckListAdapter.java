/*
 * Binds ranking rows of a lucky list: a rank marker, then the avatar, level image, nick, number
 * and score from each entry's user info. The rank comes from the row's layout position, not from
 * the data.
 */
package com.evdeza.papa.avroom.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.feiyou666.tangdou.R;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.xchat_core.room.bean.LuckyList;

import java.util.List;

public class LuckListAdapter extends BaseMultiItemQuickAdapter<LuckyList.DataBean.ListBean, BaseViewHolder> {

    public LuckListAdapter(List<LuckyList.DataBean.ListBean> data) {
        super(data);
        //普通item
        addItemType(0, R.layout.item_lucky_list);

    }


    @Override
    protected void convert(BaseViewHolder helper, LuckyList.DataBean.ListBean item) {

        TextView positionText = helper.getView(R.id.tv_position);

        ImageView positionIcon = helper.getView(R.id.iv_position);
        ImageView image = helper.getView(R.id.iv_image);
        TextView title = helper.getView(R.id.tv_title);
        ImageView levelIcon = helper.getView(R.id.iv_level);

        TextView idText = helper.getView(R.id.tv_id);
        TextView sumText = helper.getView(R.id.tv_sum);

        // The icon is visible and the text hidden by default, reset on each bind because the
        // default case may have switched a recycled row.
        positionIcon.setVisibility(View.VISIBLE);
        positionText.setVisibility(View.GONE);

        // Positions 0, 1 and 2 get the first three rank icons. From 3 on the icon is hidden and
        // the rank is shown as text one higher, e.g. position 3 shows 4.
        switch (helper.getLayoutPosition()) {
            case 0:
                positionIcon.setImageResource(R.drawable.icon_lucky_list_level_1);
                break;
            case 1:
                positionIcon.setImageResource(R.drawable.icon_lucky_list_level_2);
                break;
            case 2:
                positionIcon.setImageResource(R.drawable.icon_lucky_list_level_3);

                break;
            default:
                positionIcon.setVisibility(View.GONE);
                positionText.setVisibility(View.VISIBLE);
                positionText.setText(String.valueOf(helper.getLayoutPosition() + 1));

        }

        // userInfo and its userLevelVo must be non-null, as both are read without checks.
        ImageLoader.loadImageSimple(item.userInfo.avatar, image);
        ImageLoader.loadUrl(item.userInfo.userLevelVo.experUrl, levelIcon);

        title.setText("" + item.userInfo.nick);
        // The number is shown after the text ID and a tab.
        idText.setText("ID\t" + item.userInfo.papaNo);
        sumText.setText(String.valueOf(item.score));
    }
}
