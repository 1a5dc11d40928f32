/*
 * Tests the my-decorations screen against the stub server, checking results both on screen and in
 * the server store. Each test signs in, builds the activity and uses cell() to wait until the
 * first page has loaded before any tab is tapped. The tests cover using a car, a refused renewal
 * that leaves gold unchanged, the empty text for a user with no decorations, and a refresh after
 * the user's store rows are deleted, which must leave no selection.
 */
package com.evdeza.papa.market.activity;

import static com.evdeza.papa.market.activity.MarketTesting.cell;
import static com.evdeza.papa.market.activity.MarketTesting.pullToRefresh;
import static com.evdeza.papa.market.activity.MarketTesting.serverGold;
import static com.evdeza.papa.market.activity.MarketTesting.serverProp;
import static com.evdeza.papa.market.activity.MarketTesting.serverRows;
import static com.evdeza.papa.market.activity.MarketTesting.signIn;
import static com.evdeza.papa.market.activity.MarketTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.evdeza.papa.market.fragment.CarFragment;
import com.evdeza.papa.market.fragment.HeadWearFragment;
import com.evdeza.papa.market.fragment.NameplateFragment;
import com.evdeza.papa.market.fragment.TailLightFragment;
import com.feiyou666.tangdou.AppTestRunner;
import com.feiyou666.tangdou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.TestServers;

@RunWith(AppTestRunner.class)
public class MyDecorationsActivityTest {

    @Test
    public void usingACarMarksItInUse() {
        signIn("13800000001", "123456");
        MyDecorationsActivity activity = Robolectric.buildActivity(MyDecorationsActivity.class).setup().get();
        // Selecting the cell and then pressing use sends the use request for that car.
        cell(activity, CarFragment.class, "玛莎拉蒂").performClick();
        activity.findViewById(R.id.action_use).performClick();
        waitUntil(() -> "已使用".equals(ShadowToast.getTextOfLatestToast()));
        // On the server, prop 2 is marked in use and the user's driver url names the file for prop
        // 2.
        assertTrue(serverProp(100001, 2).get("inUse").getAsBoolean());
        assertTrue(serverRows("users", "uid", 100001).get(0).getAsJsonObject().get("driverUrl").getAsString()
                .endsWith("prop-car-2.svga"));
        // The cell is looked up again each round, because its state text changes only after the
        // list reloads.
        waitUntil(() -> "使用中".equals(((TextView) cell(activity, CarFragment.class, "玛莎拉蒂")
                .findViewById(R.id.tv_decoration_state)).getText().toString()));
    }

    @Test
    public void renewingAShowOnlyNameplateShowsTheServersRefusal() {
        signIn("13800000001", "123456");
        MyDecorationsActivity activity = Robolectric.buildActivity(MyDecorationsActivity.class).setup().get();
        cell(activity, CarFragment.class, "兰博基尼"); // the first page has answered (it sets the bar) before the tab is tapped
        activity.findViewById(R.id.tv_name_plate).performClick();
        cell(activity, NameplateFragment.class, "糖豆达人");
        activity.findViewById(R.id.use_disable).performClick();
        waitUntil(() -> "该装扮仅供展示，不能购买".equals(ShadowToast.getTextOfLatestToast()));
        // Gold stays at 5200: the refusal charges nothing.
        assertEquals(5200, serverGold(100001), 0);
    }

    /** A user with no decorations: the page shown first and a page reached by its tab each say so. */
    @Test
    public void aKindTheUserHasNoneOfSaysSo() {
        // A second seeded account that owns no decorations.
        signIn("888888", "abc123");
        MyDecorationsActivity activity = Robolectric.buildActivity(MyDecorationsActivity.class).setup().get();
        waitUntil(() -> {
            // isShown also requires every ancestor to be visible, so an empty view that is present
            // but hidden doesn't count.
            TextView none = MarketTesting.view(activity, CarFragment.class, R.id.error_view, 0);
            return none != null && none.isShown() && "还没有座驾哦".equals(none.getText().toString());
        });
        activity.findViewById(R.id.tv_taillight).performClick();
        waitUntil(() -> {
            TextView none = MarketTesting.view(activity, TailLightFragment.class, R.id.error_view, 0);
            return none != null && none.isShown() && "还没有尾灯哦".equals(none.getText().toString());
        });
    }

    /** The user's decorations are gone: each page, pulled to refresh and tabbed back to, offers none to use or renew. */
    @Test
    public void aPageRefreshedEmptyKeepsNoSelection() throws Exception {
        signIn("13800000001", "123456");
        MyDecorationsActivity activity = Robolectric.buildActivity(MyDecorationsActivity.class).setup().get();
        // Parallel arrays: tab i opens pages[i], which holds owned[i] until the rows are deleted.
        int[] tabs = {R.id.tv_name_plate, R.id.tv_heard_wear, R.id.tv_car};
        Class<?>[] pages = {NameplateFragment.class, HeadWearFragment.class, CarFragment.class};
        String[] owned = {"糖豆达人", "皇冠", "兰博基尼"};
        // The first page must have loaded before any tab is tapped.
        cell(activity, CarFragment.class, "兰博基尼");
        for (int i = 0; i < 3; i++) {
            activity.findViewById(tabs[i]).performClick();
            cell(activity, pages[i], owned[i]);
        }
        Store store = TestServers.server().store;
        // The rows are removed while holding the store's monitor, so the change can't land in the
        // middle of another synchronized access to the store.
        synchronized (store) {
            store.table("userProps").removeIf(row -> row.get("uid").getAsLong() == 100001);
        }
        for (int i = 0; i < 3; i++) {
            Class<?> page = pages[i];
            activity.findViewById(tabs[i]).performClick();
            // Each page is pulled to refresh, and its empty view must then be shown.
            pullToRefresh(MarketTesting.view(activity, page, R.id.swipe_refresh, 0));
            waitUntil(() -> MarketTesting.view(activity, page, R.id.error_view, 0).isShown());
        }
        // Tabbing back to each page must keep the activity's bottom buttons hidden, which shows
        // that no selection outlived the empty refresh.
        for (int tab : tabs) {
            activity.findViewById(tab).performClick();
            assertEquals(View.GONE, activity.findViewById(R.id.ll_bottom_btn).getVisibility());
        }
    }
}
