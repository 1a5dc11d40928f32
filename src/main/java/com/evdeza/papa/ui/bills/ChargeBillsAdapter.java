/*
 * Binds each ChargeBillInfo into a charge-bill row, formatting time, gold and money with the
 * adapter's own formatter instances.
 */
package com.evdeza.papa.ui.bills;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.xchat_core.bills.bean.ChargeBillInfo;
import com.feiyou666.tangdou.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Rows of charge records: product, time, gold received and yuan paid.
 */
class ChargeBillsAdapter extends BaseQuickAdapter<ChargeBillInfo, BaseViewHolder> {
    /**
     * Shows up to two decimals and drops trailing zeros: 60 shows as 60, 6.5 as 6.5 and 6.456 as
     * 6.46.
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("0.##");
    /**
     * paidTime is read as epoch milliseconds. Locale.CHINA affects only the formatting symbols;
     * the time zone is the device's.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    ChargeBillsAdapter() {
        super(R.layout.list_item_charge_bill);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChargeBillInfo item) {
        helper.setText(R.id.tv_bill_name, item.prodName)
                .setText(R.id.tv_bill_time, dateFormat.format(new Date(item.paidTime)))
                .setText(R.id.tv_bill_gold, "+" + decimalFormat.format(item.goldNum) + "金币")
                .setText(R.id.tv_bill_money, "¥" + decimalFormat.format(item.money));
    }
}
