/*
 * Binds each ChargeBean to a charge list row: product name, a price text built from the
 * charge_number string, and an optional description. The row's selected state mirrors isSelected,
 * which ChargeActivity rewrites before each redraw.
 */
package com.evdeza.papa.ui.pay;

import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.feiyou666.tangdou.R;
import com.evdeza.xchat_core.pay.bean.ChargeBean;

public class ChargeAdapter extends BaseQuickAdapter<ChargeBean, BaseViewHolder> {


    ChargeAdapter() {
        super(R.layout.list_item_charge);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ChargeBean chargeBean) {
        // A null item returns before any binding, so the row keeps what it showed before.
        if (null == chargeBean) {
            return;
        }
        // The description view is hidden when prodDesc is null or empty.
        baseViewHolder.setText(R.id.tv_money_gold, chargeBean.prodName)
                .setText(R.id.cb_money, mContext.getString(R.string.charge_number, chargeBean.money))
                .setText(R.id.tv_gif, chargeBean.prodDesc)
                .setVisible(R.id.tv_gif, !TextUtils.isEmpty(chargeBean.prodDesc));
        RelativeLayout relativeLayout = baseViewHolder.getView(R.id.item_charge);
        relativeLayout.setSelected(chargeBean.isSelected);
    }
}
