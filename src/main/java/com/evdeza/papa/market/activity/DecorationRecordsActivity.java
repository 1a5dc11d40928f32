/*
 * Screen shell that sets up the title bar and hosts one DecorationsBillFragment in
 * R.id.fl_records.
 */
package com.evdeza.papa.market.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evdeza.papa.base.BaseActivity;
import com.evdeza.papa.market.fragment.DecorationsBillFragment;
import com.feiyou666.tangdou.R;

/**
 * 购买记录: the signed-in user's decoration purchases, paged.
 */
public class DecorationRecordsActivity extends BaseActivity {

    public static void start(Context context) {
        // The intent carries no extras, so the fragment's own argument decides what is listed.
        context.startActivity(new Intent(context, DecorationRecordsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decoration_records);
        getBaseView().initTitleBar();
        getBaseView().setTitle("购买记录");
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_records, DecorationsBillFragment.newInstance(0)).commit();
        }
    }
}
