/*
 * Tests the decoration bill screen against the stub server, using MarketTesting's helpers and
 * RoomFragmentTest's one-time failure. The first test renews a car on the my-decorations screen
 * and checks the dialog and the server's gold. It then opens the bill screen from the captured
 * intent and finds the renewal's row. The second test seeds eleven bills, makes page 2 fail once
 * and checks that the retry loads it.
 */
package com.evdeza.papa.market.activity;

import static com.evdeza.papa.home.fragment.RoomFragmentTest.failNextRequest;
import static com.evdeza.papa.market.activity.MarketTesting.cell;
import static com.evdeza.papa.market.activity.MarketTesting.end;
import static com.evdeza.papa.market.activity.MarketTesting.retryRow;
import static com.evdeza.papa.market.activity.MarketTesting.view;
import static com.evdeza.papa.market.activity.MarketTesting.row;
import static com.evdeza.papa.market.activity.MarketTesting.serverGold;
import static com.evdeza.papa.market.activity.MarketTesting.signIn;
import static com.evdeza.papa.market.activity.MarketTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdeza.papa.market.fragment.CarFragment;
import com.evdeza.papa.market.fragment.DecorationsBillFragment;
import com.feiyou666.tangdou.AppTestRunner;
import com.feiyou666.tangdou.R;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.TestServers;

@RunWith(AppTestRunner.class)
public class DecorationRecordsActivityTest {

    @Test
    public void aRenewalIsListedOnTheBillPage() {
        signIn("13800000001", "123456");
        MyDecorationsActivity mine = Robolectric.buildActivity(MyDecorationsActivity.class).setup().get();
        // Waiting for the car's cell also ensures the first page has answered before the renew
        // button is pressed.
        cell(mine, CarFragment.class, "兰博基尼");
        mine.findViewById(R.id.use_disable).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("续费成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Gold goes from 5200 to 4200, a renewal price of 1000, which matches the "-1000" the bill
        // row shows below.
        assertEquals(4200, serverGold(100001), 0);

        mine.findViewById(R.id.tv_action_right).performClick();
        // The title bar's right action starts the bill screen; the intent is captured and the
        // activity is built from it.
        Intent intent = shadowOf(mine).getNextStartedActivity();
        DecorationRecordsActivity records = Robolectric.buildActivity(DecorationRecordsActivity.class, intent).setup().get();
        // The list is looked up again each round, because the bill fragment's view may not exist
        // yet.
        waitUntil(() -> row(view(records, DecorationsBillFragment.class, R.id.recyclerView, 0),
                R.id.tv_bill_name, "兰博基尼") != null);
        TextView gold = row(view(records, DecorationsBillFragment.class, R.id.recyclerView, 0),
                R.id.tv_bill_name, "兰博基尼").findViewById(R.id.tv_bill_gold);
        assertEquals("-1000金币", gold.getText().toString());
    }

    /** A second page that fails to load offers a retry, and the retry brings that page's bills. */
    @Test
    public void aBillPageThatFailsLoadsOnRetry() throws Exception {
        signIn("13800000001", "123456");
        for (int i = 1; i <= 11; i++) {
            // Bills with createTime 1 to 11 for the signed-in user. The test expects the one with
            // createTime 1 to arrive only with page 2, so the newer bills fill page 1.
            TestServers.server().store.insert("propBills", JsonParser.parseString("{uid:100001,targetUid:100001,name:'账单"
                    + i + "',goldNum:10,days:7,createTime:" + i + "}").getAsJsonObject());
        }
        // Armed before the screen opens, but only a page-2 request fails, so page 1 loads
        // normally.
        failNextRequest("prop/bills", "2");
        DecorationRecordsActivity records = Robolectric.buildActivity(DecorationRecordsActivity.class).setup().get();
        waitUntil(() -> view(records, DecorationsBillFragment.class, R.id.recyclerView, 0) != null);
        RecyclerView list = view(records, DecorationsBillFragment.class, R.id.recyclerView, 0);
        // end scrolls on every round, which keeps the footer in view so the page-2 request goes
        // out and its failure shows.
        waitUntil(() -> retryRow(end(list)) != null);
        // The list is already at its end, so the retry row is looked up without scrolling again.
        retryRow(list).performClick();
        waitUntil(() -> row(end(list), R.id.tv_bill_name, "账单1") != null);
    }
}
