/*
 * Shows the signed-in user's gold balance, with buttons to charging, withdrawing and key-code
 * charging. Each onResume asks the pay core for fresh wallet info. onWalletInfoUpdate, marked as
 * an IPayCoreClient callback, writes the balance into goldNum. Because the request is made on
 * every resume, the number is asked for again whenever the user returns from the charge or
 * withdraw screens.
 */
package com.evdeza.papa.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.evdeza.papa.base.BaseActivity;
import com.evdeza.papa.ui.pay.CDKEYChargeActivity;
import com.evdeza.papa.ui.pay.ChargeActivity;
import com.evdeza.papa.ui.withdraw.WithdrawActivity;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.pay.IPayCore;
import com.evdeza.xchat_core.pay.IPayCoreClient;
import com.evdeza.xchat_core.pay.bean.WalletInfo;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.feiyou666.tangdou.R;

/** The user's wallet: the gold balance, with charging and withdrawing. */
public class WalletActivity extends BaseActivity {
    private TextView goldNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        initTitleBar(getString(R.string.wallet_title));
        // goldNum must be found here, before onResume triggers the first wallet update that writes
        // to it.
        goldNum = findViewById(R.id.tv_gold_num);
        findViewById(R.id.btn_charge).setOnClickListener(v -> ChargeActivity.start(this));
        findViewById(R.id.btn_withdraw).setOnClickListener(v -> startActivity(new Intent(this, WithdrawActivity.class)));
        findViewById(R.id.btn_cd_key_charge).setOnClickListener(v -> CDKEYChargeActivity.start(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This sits in onResume rather than onCreate so the balance is re-read after another
        // screen closes.
        CoreManager.getCore(IPayCore.class).getWalletInfo(CoreManager.getCore(IAuthCore.class).getCurrentUid());
    }

    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onWalletInfoUpdate(WalletInfo walletInfo) {
        // The cast to long truncates any fraction, so 12.9 shows as 12.
        goldNum.setText(String.valueOf((long) walletInfo.getGoldNum()));
    }
}
