/*
 * Drives the exchange mall against the stub server. openMall signs in, opens the screen and waits
 * until the flower total and the cat-ears item are on screen. Tests then press the first exchange
 * button and check both the screen and the server's stored numbers. The last test seeds a third
 * item and an owned prop to check that a countdown survives its page being torn down.
 */
package com.evdeza.papa.avroom.treasurebox;

import static com.evdeza.papa.avroom.treasurebox.TreeTestSupport.open;
import static com.evdeza.papa.avroom.treasurebox.TreeTestSupport.number;
import static com.evdeza.papa.avroom.treasurebox.TreeTestSupport.setNumber;
import static com.evdeza.papa.avroom.treasurebox.TreeTestSupport.signIn;
import static com.evdeza.papa.avroom.treasurebox.TreeTestSupport.texts;
import static com.evdeza.papa.avroom.treasurebox.TreeTestSupport.toastText;
import static com.evdeza.papa.avroom.treasurebox.TreeTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.feiyou666.tangdou.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.TestServers;
import stubserver.TreasureRoutes;

@RunWith(com.feiyou666.tangdou.AppTestRunner.class)
public class ExchangeMallActivityTest {

    private ExchangeMallActivity openMall(String flowers) {
        signIn("13800000001", "123456");
        ExchangeMallActivity mall = open(ExchangeMallActivity.class, ExchangeMallActivity::start);
        ViewPager pager = mall.findViewById(R.id.view_pager);
        // Waiting for both the expected total and the item name means the click that follows never
        // lands before the balance and the item list are on screen.
        until(() -> flowers.equals(flowers(mall)) && texts(pager).contains("猫耳"));
        return mall;
    }

    /** The user's flowers as the screen shows them (items show their prices in views of the same id). */
    private static String flowers(ExchangeMallActivity mall) {
        // findViewById returns the first match in view-tree order, so tv_sum is searched only
        // inside the row holding the first tv_exchange.
        View row = (View) mall.findViewById(R.id.tv_exchange).getParent();
        return ((TextView) row.findViewById(R.id.tv_sum)).getText().toString();
    }

    /** When the user's cat ears (prop 12, exchange item 1) run out; 0 when not owned. */
    private static long catEarsExpire() {
        return TreasureRoutes.propExpireTime(TestServers.server(), 100001, 12);
    }

    @Test
    public void exchangeWithEnoughFlowersAddsTheItemAndTakesTheFlowers() {
        ExchangeMallActivity mall = openMall("30");
        mall.findViewById(R.id.tv_exchange).performClick();
        // Starting from 30, the first item is expected to cost 10, leaving 20 both on screen and
        // in the server's flower field.
        until(() -> "20".equals(flowers(mall)));
        assertEquals(20, number(100001, "flower"));
        assertTrue(catEarsExpire() > System.currentTimeMillis() + 6 * 24 * 3600_000L);
    }

    @Test
    public void exchangeWithTooFewFlowersShowsTheServersMessage() {
        setNumber(100001, "flower", 5);
        ExchangeMallActivity mall = openMall("5");
        mall.findViewById(R.id.tv_exchange).performClick();
        until(() -> "兑换失败：幸运花不足".equals(toastText()));
        assertEquals(5, number(100001, "flower"));
        assertEquals(0, catEarsExpire());
    }

    /** The first page's remaining-time line of an owned item ("" when none shows). */
    private static String remaining(ViewPager pager) {
        return texts(pager).stream().filter(text -> text.startsWith("剩余:")).findFirst().orElse("");
    }

    @Test
    public void ownedItemKeepsCountingDownAfterItsPageWasSwipedFarAway() {
        JsonObject third = new JsonObject();
        third.addProperty("exchangeId", 4);
        third.addProperty("label", "尾灯");
        third.addProperty("classify", 3);
        third.addProperty("ornamentsId", 31);
        third.addProperty("day", 7);
        third.addProperty("flower", 5);
        JsonObject owned = new JsonObject();
        owned.addProperty("uid", 100001);
        owned.addProperty("propId", 12);
        owned.addProperty("inUse", false);
        owned.addProperty("expireTime", System.currentTimeMillis() + 3600_000L);
        // Holding the store's monitor across both inserts means any code that also synchronizes on
        // the store sees the item and the owned prop together.
        synchronized (TestServers.server().store) {
            TestServers.server().store.insert("exchangeItems", third);
            TestServers.server().store.insert("userProps", owned);
        }
        ExchangeMallActivity mall = openMall("30");
        ViewPager pager = mall.findViewById(R.id.view_pager);
        until(() -> !remaining(pager).isEmpty());
        // Page 2 exists only because of the item seeded above; going there and back checks that
        // page 0's countdown text still changes after the round trip.
        pager.setCurrentItem(2, false);
        until(() -> true);
        pager.setCurrentItem(0, false);
        String before = remaining(pager);
        // before is read right after returning; the wait passes only once a non-empty remaining
        // line differs from it, which shows the countdown still ticks.
        until(() -> !remaining(pager).isEmpty() && !before.equals(remaining(pager)));
    }
}
