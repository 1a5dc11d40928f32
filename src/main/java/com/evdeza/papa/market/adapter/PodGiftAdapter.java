/*
 * Binds PodGift cells into the shared decoration cell layout. The chosen gift is kept in this
 * adapter rather than on the items.
 */
package com.evdeza.papa.market.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.xchat_core.market.bean.PodGift;
import com.feiyou666.tangdou.R;

/**
 * Grid of pod gifts; the selected one is tinted.
 */
public class PodGiftAdapter extends BaseQuickAdapter<PodGift, BaseViewHolder> {
    /**
     * Compared by reference in convert, so only the very instance held in the data is tinted; null
     * tints no cell.
     */
    private PodGift selectedGift;

    public PodGiftAdapter(Context context) {
        super(R.layout.list_item_decoration);
    }

    public void setSelectedGift(PodGift gift) {
        selectedGift = gift;
        // Redraws every cell, because both the old and the new selection must change colour.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, PodGift gift) {
        Glide.with(helper.itemView).load(gift.pic).into((ImageView) helper.getView(R.id.iv_decoration_pic));
        // Transparent is set explicitly so that a recycled cell does not keep an earlier tint.
        helper.setText(R.id.tv_decoration_name, gift.name)
                .setText(R.id.tv_decoration_price, gift.goldNum + "金币")
                .setBackgroundColor(R.id.ll_decoration, gift == selectedGift ? 0x33FE616E : Color.TRANSPARENT);
    }
}
