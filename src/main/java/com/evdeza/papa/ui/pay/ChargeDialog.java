/*
 * Dialog showing how many gold coins a redeemed code gave, with one button that only closes it.
 */
package com.evdeza.papa.ui.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.feiyou666.tangdou.R;

public class ChargeDialog extends Dialog implements View.OnClickListener {

    private TextView goldText;
    private Button chargeButton;
    private int gold;

    public ChargeDialog(@NonNull Context context, int gold) {
        super(context, R.style.dialog);
        // The amount is kept here because the views exist only after onCreate sets the layout.
        this.gold = gold;
    }

    private void initViews() {
        goldText = findViewById(R.id.gold_text);
        chargeButton = findViewById(R.id.btn_charge);
        // e.g. a gold value of 100 shows as 100金币.
        goldText.setText(gold + "金币");
    }

    private void bindListeners() {
        chargeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, and initViews has to follow
        // it because findViewById needs the inflated layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.charge_dialog);
        initViews();
        bindListeners();
    }
}
