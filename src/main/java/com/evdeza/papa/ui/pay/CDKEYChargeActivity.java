/*
 * Redeems a typed code for gold: a button click sends the code to IPayCore, and the pay core
 * answers through one of two IPayCoreClient callbacks, each of which closes the progress dialog
 * the click opened. A success shows ChargeDialog with the credited gold, and a failure toasts the
 * error text.
 */
package com.evdeza.papa.ui.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.feiyou666.tangdou.R;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.xchat_core.pay.IPayCore;
import com.evdeza.xchat_core.pay.IPayCoreClient;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;

public class CDKEYChargeActivity extends BaseActivity implements View.OnClickListener {

    private EditText cdKeyEdit;
    private Button chargeButton;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CDKEYChargeActivity.class));
    }

    /**
     * Receives the gold credited for the code; the progress dialog from onClick is dismissed
     * before the result dialog appears.
     */
    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onCDKeyCharge(int gold) {
        getDialogManager().dismissDialog();
        new ChargeDialog(this, gold).show();
    }

    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onCDKeyChargeFail(String error) {
        getDialogManager().dismissDialog();
        toast(error);
    }

    @Override
    public void onClick(View v) {
        // A blank field stops here, before any progress dialog opens, so no callback is needed to
        // close one.
        if (StringUtil.isEmpty(cdKeyEdit.getText().toString())) {
            toast("兑换码为空");
            return;
        }
        getDialogManager().showProgressDialog(this, "请稍后");
        CoreManager.getCore(IPayCore.class).requestCDKeyCharge(cdKeyEdit.getText().toString());
        // Clearing the field does not affect the request, which already received the String read
        // from it.
        cdKeyEdit.setText("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cd_key_charge);
        initTitleBar("兑换码充值");
        cdKeyEdit = findViewById(R.id.cd_key_edit);
        chargeButton = findViewById(R.id.btn_charge);
        chargeButton.setOnClickListener(this);
    }

    @Override
    protected int setBgColor() {
        return R.color.white;
    }
}
