/*
 * Binds withdrawal products to rows that show the product name and the diamond cost. A row's
 * selected state mirrors the item's isSelected flag, so whoever flips the flags must notify the
 * adapter to repaint.
 */
package com.evdeza.papa.ui.wallet.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.xchat_core.withdraw.bean.WithdrwaListInfo;
import com.feiyou666.tangdou.R;

import java.text.DecimalFormat;

/**
 * Rows of withdrawal products: the product's name and the diamonds it takes, highlighted while
 * its isSelected flag is set (WithdrawActivity keeps the flags).
 */
public class WithdrawJewelAdapter extends BaseQuickAdapter<WithdrwaListInfo, BaseViewHolder> {
    /**
     * The pattern 0.## keeps at most two decimals and drops trailing zeros: 100.0 shows as 100,
     * 12.5 as 12.5 and 3.456 as 3.46.
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("0.##");

    public WithdrawJewelAdapter() {
        super(R.layout.list_item_withdraw_jewel);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrwaListInfo item) {
        helper.setText(R.id.tv_cash_prod_name, item.getCashProdName())
                .setText(R.id.tv_diamond_num, decimalFormat.format(item.diamondNum) + "钻石");
        // The state is set on every bind so a reused row never keeps another product's highlight.
        helper.getView(R.id.item_withdraw).setSelected(item.isSelected);
    }
}
