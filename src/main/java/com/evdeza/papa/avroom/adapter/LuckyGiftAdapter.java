/*
 * Binds prize records to item cells, showing each prize's image, its name and a count such as "x3"
 * for three.
 */
package com.evdeza.papa.avroom.adapter;


import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.xchat_core.room.bean.PrizeInfo;
import com.feiyou666.tangdou.R;

import java.util.List;

/** Prizes (of a draw pool, or won): picture, name and count. */
public class LuckyGiftAdapter extends BaseQuickAdapter<PrizeInfo, BaseViewHolder> {

    /**
     * data may be null; the adapter then starts empty and is filled later through addData or
     * setNewData.
     */
    public LuckyGiftAdapter(List<PrizeInfo> data) {
        super(R.layout.item_lucky_gift, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PrizeInfo item) {
        ImageLoader.loadUrl(item.getPrizeImgUrl(), helper.getView(R.id.iv_gift));
        helper.setText(R.id.tv_name, item.getPrizeName());
        helper.setText(R.id.tv_num, "x" + item.getPrizeNum());
    }
}
