/*
 * Binds each car entry to a grid cell. An entry with showBuy or showSend set becomes an offer cell
 * with a fixed label, no days text and the add icon. Any other entry shows its name, either the
 * in-use label or its remaining days, and its picture loaded from its URL. release empties the
 * list.
 */
package com.evdeza.papa.ui.user.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.xchat_core.car.UserDressUpInfoBean;
import com.feiyou666.tangdou.R;

/**
 * The car grid of a profile: the leading buy / give cell, then the user's cars.
 */
public class MyCarAdapter extends BaseQuickAdapter<UserDressUpInfoBean, BaseViewHolder> {

    /**
     * mode 1 is the profile's grid, the only one there is.
     */
    public MyCarAdapter(Context context, int mode) {
        super(R.layout.list_item_my_car);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserDressUpInfoBean item) {
        // An offer entry gets an empty days text, so a recycled cell never keeps a car's days.
        boolean offer = item.showBuy || item.showSend;
        // showBuy wins when both flags are set. A car with inUse false and remainDays 3 reads as
        // the remaining label, then 3, then the day suffix.
        helper.setText(R.id.tv_car_name, item.showBuy ? "购买座驾" : item.showSend ? "送TA座驾" : item.name)
                .setText(R.id.tv_car_days, offer ? "" : item.inUse ? "使用中" : "剩余" + item.remainDays + "天");
        // The icon is set on every bind, so a reused cell never keeps a car picture.
        if (offer) {
            helper.setImageResource(R.id.iv_car, R.drawable.icon_add_photo);
        } else {
            ImageLoader.loadUrl(item.pic, helper.getView(R.id.iv_car));
        }
    }

    public void release() {
        setNewData(null);
    }
}
