/*
 * Binds charm grade rows: the value range and name as text, plus two images, one from the male and
 * one from the female picture URL. Alternate rows are tinted.
 */
package com.evdeza.papa.avroom.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.feiyou666.tangdou.R;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.xchat_core.room.bean.CharmValueBean;

import java.util.List;

public class CharmValueAdapter extends BaseQuickAdapter<CharmValueBean.Grade, BaseViewHolder> {

    public CharmValueAdapter(int layoutResId, @Nullable List<CharmValueBean.Grade> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CharmValueBean.Grade item) {
        // Odd adapter positions (1, 3, 5…) get the tint and even ones have it cleared, because a
        // recycled view may still carry the tint from an odd row.
        if (helper.getAdapterPosition() % 2 != 0) {
            helper.itemView.setBackgroundColor(Color.parseColor("#ff26184b"));
        } else {
            helper.itemView.setBackground(null);
        }
        helper.setText(R.id.tv_charm_value,item.range);
        helper.setText(R.id.tv_charm_name,item.name);
        ImageView manLayer = helper.getView(R.id.iv_first);
        ImageLoader.loadImageSimple(item.manPicUrl,manLayer);
        ImageView girlLayer = helper.getView(R.id.iv_second);
        ImageLoader.loadImageSimple(item.femalePicUrl,girlLayer);
    }
}
