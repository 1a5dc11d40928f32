/*
 * Binds each DecorationBill into the row layout the charge records list also uses, so a bill fills
 * the name, time, gold and amount cells. The bought flag is fixed when the adapter is built and
 * decides which of the two lists this is for every row.
 */
package com.evdeza.papa.market.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.xchat_core.market.bean.DecorationBill;
import com.feiyou666.tangdou.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Decoration bills: one's purchases (with the gold paid and whom a gift went to) or the gifts
 * received (with their giver).
 */
public class DecorationBillAdapter extends BaseQuickAdapter<DecorationBill, BaseViewHolder> {
    /**
     * True for the purchase list: the gold cell shows the price and the other party is worded as a
     * recipient. False leaves the gold cell empty and words the other party as the giver.
     */
    private final boolean bought;
    /**
     * One formatter per adapter, reused on every bind; createTime is read as epoch milliseconds.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    public DecorationBillAdapter(Context context, boolean bought) {
        super(R.layout.list_item_charge_bill);
        this.bought = bought;
    }

    @Override
    protected void convert(BaseViewHolder helper, DecorationBill bill) {
        // A null or empty otherNick adds nothing. Otherwise a bill named X, bought, with otherNick
        // A shows "X 赠送给 A".
        String other = TextUtils.isEmpty(bill.otherNick) ? "" : (bought ? " 赠送给 " : " 来自 ") + bill.otherNick;
        helper.setText(R.id.tv_bill_name, bill.name + other)
                .setText(R.id.tv_bill_time, format.format(new Date(bill.createTime)))
                .setText(R.id.tv_bill_gold, bought ? "-" + bill.goldNum + "金币" : "")
                .setText(R.id.tv_bill_money, bill.days + "天");
    }
}
