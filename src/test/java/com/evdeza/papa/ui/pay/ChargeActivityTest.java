/*
 * Robolectric tests of topping up gold through ChargeActivity and redeeming a CD key from the
 * wallet, against the stub pay routes. until() polls while running the main looper. stored() reads
 * user 100001's rows under the store lock. signIn() logs in through the auth core. The WeChat test
 * marks the order paid on the server side and waits for the screen's polling to show success.
 */
package com.evdeza.papa.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.papa.Navigator;
import com.evdeza.papa.ui.wallet.WalletActivity;
import com.feiyou666.tangdou.AppTestRunner;
import com.feiyou666.tangdou.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.PayRoutes;
import stubserver.Store;
import stubserver.TestServers;

/** Top-up of user 100001 (5200 gold); the seed's first product is 60 gold, by Alipay or WeChat. */
@RunWith(AppTestRunner.class)
public class ChargeActivityTest {
    /**
     * Polls for up to 10 s of wall time. Each round advances the main looper by 50 ms, running
     * posted tasks and timers, and yields so server threads progress. The final assertion turns a
     * timeout into a test failure.
     */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.yield();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A field of user 100001's first row in the server's table, or null. */
    public static String stored(String table, String field) {
        Store store = TestServers.server().store;
        synchronized (store) {
            // Wallet rows are located through PayRoutes.wallet; other tables are searched by uid
            // 100001. A missing row returns null.
            JsonObject row = table.equals("wallets") ? PayRoutes.wallet(store, 100001) : store.find(table, "uid", 100001);
            return row == null ? null : row.get(field).getAsString();
        }
    }

    static void signIn() {
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        auth.login("13800000001", "123456");
        until(auth::isLogin);
    }

    @Test
    public void weChatOrderStaysUnpaidUntilPaidThenPollingShowsSuccessAndNewBalance() {
        signIn();
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        ChargeActivity.start(launcher);
        ChargeActivity screen = Robolectric.buildActivity(ChargeActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        ChargeAdapter list = (ChargeAdapter) ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter();
        TextView gold = screen.findViewById(R.id.goldNum);
        // Four products and a balance of 5200 must both be shown before any tap.
        until(() -> list.getItemCount() == 4 && "5200".equals(gold.getText().toString()));
        assertEquals("60金币", list.getData().get(0).prodName);

        screen.findViewById(R.id.btn_charge).performClick();
        // The payment sheet is the first child of the dialog's content, and its third child is the
        // WeChat option.
        ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        TextView weChat = (TextView) sheet.getChildAt(2);
        assertEquals("微信", weChat.getText().toString());
        weChat.performClick();
        until(() -> stored("chargeOrders", "status") != null);
        // Five seconds of simulated time give any polling a chance to run while the order is
        // unpaid. The status stays "1", and the balance, stored and shown, stays 5200.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("1", stored("chargeOrders", "status"));
        assertEquals("5200", stored("wallets", "goldNum"));
        assertEquals("5200", gold.getText().toString());

        // Marking the order paid on the server alone must be enough for the screen's polling to
        // report success. The balance becomes 5200 + 60 = 5260.
        PayRoutes.markPaid(TestServers.server(), stored("chargeOrders", "orderId"));
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "充值成功".equals(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString())
                && "5260".equals(gold.getText().toString()));
    }

    @Test
    public void walletsCdKeyEntryRedeemsARegisteredKeyAndRefusesAnUnknownOne() {
        signIn();
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.startWallet(mine);
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        wallet.findViewById(R.id.btn_cd_key_charge).performClick();
        CDKEYChargeActivity screen = Robolectric.buildActivity(CDKEYChargeActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.cd_key_edit)).setText("NO-SUCH-KEY");
        screen.findViewById(R.id.btn_charge).performClick();
        // An unknown key changes nothing, so the balance is still 5200.
        until(() -> "兑换码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("5200", stored("wallets", "goldNum"));
        // After this key worth 100 is registered, redeeming it raises the wallet screen's balance
        // to 5300.
        PayRoutes.registerCdKey(TestServers.server(), "TD-GIFT-100", 100);
        ((EditText) screen.findViewById(R.id.cd_key_edit)).setText("TD-GIFT-100");
        screen.findViewById(R.id.btn_charge).performClick();
        TextView gold = wallet.findViewById(R.id.tv_gold_num);
        until(() -> "5300".equals(gold.getText().toString()));
    }
}
