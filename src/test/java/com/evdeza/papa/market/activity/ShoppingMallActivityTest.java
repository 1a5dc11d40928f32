/*
 * Robolectric tests of buying decorations in ShoppingMallActivity against the stub server's wallet
 * and prop tables. Each test signs in a seeded user, picks a car cell in CarFragment and taps buy.
 * It then checks the server's state, and for a successful buy, how MyDecorationsActivity shows the
 * owned car.
 */
package com.evdeza.papa.market.activity;

import static com.evdeza.papa.market.activity.MarketTesting.cell;
import static com.evdeza.papa.market.activity.MarketTesting.serverGold;
import static com.evdeza.papa.market.activity.MarketTesting.serverProp;
import static com.evdeza.papa.market.activity.MarketTesting.signIn;
import static com.evdeza.papa.market.activity.MarketTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.evdeza.papa.market.fragment.CarFragment;
import com.feiyou666.tangdou.AppTestRunner;
import com.feiyou666.tangdou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.TestServers;

@RunWith(AppTestRunner.class)
public class ShoppingMallActivityTest {

    /**
     * User 100001 buys the 法拉利. Gold goes from 5200 to 4000, and item 3 gets an expiry seven days
     * ahead: 7×24×3600000 = 604800000 ms, checked with a one-minute tolerance. The decorations
     * page then reads 剩余7天.
     */
    @Test
    public void buyingACarTakesItsPriceAndTheCarPageShowsItOwned() {
        signIn("13800000001", "123456");
        ShoppingMallActivity mall = Robolectric.buildActivity(ShoppingMallActivity.class).setup().get();
        cell(mall, CarFragment.class, "法拉利").performClick();
        mall.findViewById(R.id.tv_mall_buy).performClick();
        waitUntil(() -> serverGold(100001) == 5200 - 1200);
        // The expiry is compared with the current time, so the 60 000 ms delta absorbs the time
        // spent between the purchase and this line.
        assertEquals(7 * 24 * 3600_000L, serverProp(100001, 3).get("expireTime").getAsLong()
                - System.currentTimeMillis(), 60_000);

        MyDecorationsActivity mine = Robolectric.buildActivity(MyDecorationsActivity.class).setup().get();
        TextView state = cell(mine, CarFragment.class, "法拉利").findViewById(R.id.tv_decoration_state);
        assertEquals("剩余7天", state.getText().toString());
    }

    /**
     * User 100002 holds 80 gold and tries the 兰博基尼. Only the recharge dialog appears. The balance
     * stays 80, no item 1 is recorded and the propBills table stays empty.
     */
    @Test
    public void aPurchaseBeyondTheBalanceAsksToRechargeAndChangesNothing() {
        signIn("13800000002", "654321");
        ShoppingMallActivity mall = Robolectric.buildActivity(ShoppingMallActivity.class).setup().get();
        cell(mall, CarFragment.class, "兰博基尼").performClick();
        mall.findViewById(R.id.tv_mall_buy).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(mall.getString(R.string.notice_recharge), shadowOf(dialog).getMessage().toString());
        assertEquals(80, serverGold(100002), 0);
        assertNull(serverProp(100002, 1));
        assertEquals(0, TestServers.server().store.table("propBills").size());
    }
}
