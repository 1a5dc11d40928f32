/*
 * Buys a chosen count of keys of one type. The constructor shows the title and the unit price.
 * buy() reads the count and sends the purchase; on success it closes and passes the new key info
 * to the optional callback. A balance shortfall is posted on RxBus for whoever listens, and other
 * errors show as a toast while the dialog stays open.
 */
package com.evdeza.papa.avroom.treasurebox;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.evdeza.papa.libcommon.event.RxBus;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.papa.utils.UserInfoHelper;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.utils.net.BalanceNotEnoughExeption;
import com.evdeza.xchat_core.utils.net.RxHelper;
import com.feiyou666.tangdou.R;

/** Buys water drops (kind 0) or fertiliser (kind 1), keys of keyType, for price gold each. */
class BuyKeyDialog extends Dialog {
    private final int keyType;
    private final EditText countEdit;
    private KeyInfoCallback keyInfoCallback;

    /**
     * price is only displayed; no total is computed or checked here.
     */
    BuyKeyDialog(Context context, int price, int kind, int keyType) {
        super(context, R.style.mbasewaitdialog_style);
        this.keyType = keyType;
        setContentView(R.layout.dialog_buy_key);
        ((TextView) findViewById(R.id.tv_title)).setText(kind == 0 ? "购买水滴" : "购买肥料");
        ((TextView) findViewById(R.id.tv_price)).setText("单价：" + price + "金币");
        countEdit = findViewById(R.id.et_count);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_buy).setOnClickListener(v -> buy());
    }

    /**
     * Optional; without a callback a successful purchase still closes the dialog.
     */
    void setKeyInfoCallback(KeyInfoCallback keyInfoCallback) {
        this.keyInfoCallback = keyInfoCallback;
    }

    private void buy() {
        // The leading "0" makes an empty field parse as 0 ("" becomes "0", which gives 0), while
        // "5" becomes "05", which gives 5.
        int count = Integer.parseInt("0" + countEdit.getText().toString().trim());
        if (count <= 0) {
            ToastUtils.show("请输入购买数量");
            return;
        }
        // The purchase is made for the current user, and keyType selects which keys are bought.
        ApiManage.getServiceInstance().buyKey(count, UserInfoHelper.getCurrentUid(), 0, keyType)
                .compose(RxHelper.singleMainResult(true))
                .subscribe(keyInfo -> {
                    dismiss();
                    if (keyInfoCallback != null) keyInfoCallback.onKeyInfo(keyInfo);
                }, e -> {
                    if (e instanceof BalanceNotEnoughExeption) RxBus.get().post("noBanlance");
                    else ToastUtils.show(e.getMessage());
                });
    }
}
