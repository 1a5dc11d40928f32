/*
 * Shows DecorationItem cells through BaseQuickAdapter and shares its static bind with
 * MineDecorationAdapter, so both grids fill the same list_item_decoration views in the same way.
 * convert then adds what only this grid shows: the price and the selection tint.
 */
package com.evdeza.papa.market.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.xchat_core.market.bean.Decoration;
import com.feiyou666.tangdou.R;

import java.util.List;

/**
 * Grid of decorations: picture, name, price for its days and the user's state of it (in use, days
 * left, expired); the selected one is tinted.
 */
public class DecorationByNewAdapter extends BaseQuickAdapter<DecorationItem, BaseViewHolder> {

    public DecorationByNewAdapter(List<DecorationItem> data) {
        super(R.layout.list_item_decoration, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DecorationItem item) {
        bind(helper, item.decoration);
        // isSelected lives on the Decoration itself, so changing the selection means flipping
        // those flags and refreshing. Unselected cells are set transparent on purpose, because a
        // recycled cell would otherwise keep a previous tint.
        helper.setText(R.id.tv_decoration_price, item.decoration.goldNum + "金币/" + item.decoration.getDays())
                .setBackgroundColor(R.id.ll_decoration, item.decoration.isSelected ? 0x33FE616E : Color.TRANSPARENT);
    }

    /** Picture, name and state of a decoration cell (list_item_decoration). */
    static void bind(BaseViewHolder helper, Decoration decoration) {
        Glide.with(helper.itemView).load(decoration.pic).into((ImageView) helper.getView(R.id.iv_decoration_pic));
        // Checks run in order: in use wins, then not owned shows nothing, then remaining days. For
        // example, owned with remainDays 3 shows "剩余3天", and owned with 0 or fewer shows 已过期.
        String state = decoration.inUse ? "使用中" : !decoration.owned ? ""
                : decoration.remainDays > 0 ? "剩余" + decoration.remainDays + "天" : "已过期";
        helper.setText(R.id.tv_decoration_name, decoration.name).setText(R.id.tv_decoration_state, state);
    }

    /** Cells hold nothing beyond their views (no animation runs in them). */
    public void release() {
        setOnItemClickListener(null);
    }
}
