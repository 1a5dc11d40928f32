package com.evdeza.papa.market.activity;

import static com.evdeza.papa.market.activity.MarketTesting.cell;
import static com.evdeza.papa.market.activity.MarketTesting.view;
import static com.evdeza.papa.market.activity.MarketTesting.row;
import static com.evdeza.papa.market.activity.MarketTesting.serverGold;
import static com.evdeza.papa.market.activity.MarketTesting.signIn;
import static com.evdeza.papa.market.activity.MarketTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evdeza.papa.market.fragment.CarFragment;
import com.evdeza.papa.market.fragment.DecorationsBillFragment;
import com.feiyou666.tangdou.AppTestRunner;
import com.feiyou666.tangdou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(AppTestRunner.class)
public class DecorationRecordsActivityTest {

    @Test
    public void aRenewalIsListedOnTheBillPage() {
        signIn("13800000001", "123456");
        MyDecorationsActivity mine = Robolectric.buildActivity(MyDecorationsActivity.class).setup().get();
        cell(mine, CarFragment.class, "兰博基尼");
        mine.findViewById(R.id.use_disable).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("续费成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(4200, serverGold(100001), 0);

        mine.findViewById(R.id.tv_action_right).performClick();
        Intent intent = shadowOf(mine).getNextStartedActivity();
        DecorationRecordsActivity records = Robolectric.buildActivity(DecorationRecordsActivity.class, intent).setup().get();
        waitUntil(() -> row(view(records, DecorationsBillFragment.class, R.id.recyclerView, 0),
                R.id.tv_bill_name, "兰博基尼") != null);
        TextView gold = row(view(records, DecorationsBillFragment.class, R.id.recyclerView, 0),
                R.id.tv_bill_name, "兰博基尼").findViewById(R.id.tv_bill_gold);
        assertEquals("-1000金币", gold.getText().toString());
    }
}
