/*
 * Binds box-draw result rows. Each row shows the container name, the prize name, image and count,
 * the key count, the user's nick, avatar and level image, and a formatted time. Both counts use a
 * bold italic font from the app's assets and share one text colour, chosen by the key count.
 */
package com.evdeza.papa.avroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.feiyou666.tangdou.R;
import com.evdeza.papa.utils.ConstellationUtils;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.xchat_core.room.bean.BoxLuckBean;

public class BoxLuckAdapter extends BaseQuickAdapter<BoxLuckBean, BaseViewHolder> {
    Typeface typeface = null;
    public BoxLuckAdapter(Context context) {
        super(R.layout.item_box_luck);
        // The font is loaded once per adapter and reused for every row.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DIN-BoldItalic.otf");
    }

    @Override
    protected void convert(BaseViewHolder helper, BoxLuckBean item) {
        if (typeface != null) {
            ((TextView)helper.getView(R.id.iv_gift_num)).setTypeface(typeface);
            ((TextView)helper.getView(R.id.iv_key_num)).setTypeface(typeface);
        }

        // Key counts 1 and 10 each get their own colour and every other count gets a third. The
        // colour is set on both counts so a recycled row never keeps the previous row's colour.
        if(item.keyNum==1){
            helper.setTextColor(R.id.iv_key_num, Color.parseColor("#FF5753EA"));
            helper.setTextColor(R.id.iv_gift_num,Color.parseColor("#FF5753EA"));
        }else if(item.keyNum==10){
            helper.setTextColor(R.id.iv_key_num, Color.parseColor("#FFD342E5"));
            helper.setTextColor(R.id.iv_gift_num,Color.parseColor("#FFD342E5"));
        }else {
            helper.setTextColor(R.id.iv_key_num, Color.parseColor("#FF17AAAF"));
            helper.setTextColor(R.id.iv_gift_num,Color.parseColor("#FF17AAAF"));
        }

        helper.setText(R.id.iv_star_name, item.containerName);
        // Counts are shown with an x prefix, e.g. prizeNum 3 becomes x3.
        helper.setText(R.id.iv_gift_num, "x" + item.prizeNum);
        helper.setText(R.id.iv_key_num, "x" + item.keyNum);
        helper.setText(R.id.iv_gift_name, item.prizeName);
        helper.setText(R.id.tv_user_name, item.nick);
        helper.setText(R.id.tv_time, ConstellationUtils.formatTime(item.createTime));
        ImageLoader.loadUrl(item.prizeImgUrl, helper.getView(R.id.iv_gift));
        ImageLoader.loadUrl(item.experUrl, helper.getView(R.id.expire_level));
        ImageLoader.loadUrl(item.url, helper.getView(R.id.iv_head));
    }
}
