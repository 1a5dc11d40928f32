/*
 * Shared steps for the decoration screens' tests. waitUntil drives the main looper, signIn waits
 * for both login and wallet, and the server readers reparse the stub store's rows. view, row, cell
 * and retryRow find shown views and return null instead of throwing, so they can sit inside a
 * waitUntil condition and callers poll until they are non-null. end and pullToRefresh act as a
 * user would, by scrolling and by dragging.
 */
package com.evdeza.papa.market.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.pay.IPayCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.feiyou666.tangdou.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.TestServers;

/** Steps the decoration screens' tests share. */
final class MarketTesting {
    private MarketTesting() {
    }

    /** Runs the main looper (and its clock) until the condition holds; fails after 10 s. */
    static void waitUntil(BooleanSupplier condition) {
        // The deadline is wall time, while each round moves the looper clock by 20 ms, so delayed
        // callbacks fire well before the deadline.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.yield();
        }
        assertTrue("condition not met within 10 s", condition.getAsBoolean());
    }

    /** Signs in; the app loads the wallet then. */
    static void signIn(String phone, String password) {
        CoreManager.getCore(IAuthCore.class).login(phone, password);
        waitUntil(() -> CoreManager.getCore(IAuthCore.class).isLogin());
        // Also waits for the wallet, because tests read or change gold right after signing in.
        waitUntil(() -> CoreManager.getCore(IPayCore.class).getCurrentWalletInfo() != null);
    }

    /** Rows of a server table (its state is read as JSON: the server keeps its own Gson). */
    static JsonArray serverRows(String table, String field, Object value) {
        // The store's rows are turned into text and parsed again with this side's Gson, so the
        // test reads them as plain JsonArrays.
        return JsonParser.parseString(TestServers.server().store.findAll(table, field, value).toString())
                .getAsJsonArray();
    }

    static double serverGold(long uid) {
        // Reads the first wallet row for the uid and throws if there is none. Gold is returned as
        // a double, so callers compare it with a delta.
        return serverRows("wallets", "uid", uid).get(0).getAsJsonObject().get("goldNum").getAsDouble();
    }

    /** The user's prop row on the server, or null. */
    static JsonObject serverProp(long uid, int propId) {
        for (JsonElement row : serverRows("userProps", "uid", uid)) {
            if (row.getAsJsonObject().get("propId").getAsInt() == propId) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** The view (by id) of the index-th shown fragment of the given class, or null. */
    static <T extends View> T view(FragmentActivity activity, Class<?> page, int id, int index) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // index-- runs only for fragments of the class that have a view, so index counts among
            // those. Example: with index 1, the first match decrements it to 0 and is passed over,
            // and the second match is returned.
            if (page.isInstance(fragment) && fragment.getView() != null && index-- == 0) {
                return fragment.getView().findViewById(id);
            }
        }
        return null;
    }

    /** The shown row whose text view (by id) reads text, or null. */
    static View row(RecyclerView list, int textId, String text) {
        // A null list, when the fragment isn't shown yet, gives null instead of throwing, so
        // callers can pass view(...) in directly. Only attached children are searched, so rows
        // scrolled out of view are not found.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(textId);
            if (view != null && text.equals(view.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Waits for the decoration cell named name in the grid and returns it. */
    static View cell(FragmentActivity activity, Class<?> page, String name) {
        // The wait needs a boolean condition, so once it holds, the cell is looked up again and
        // returned.
        waitUntil(() -> row(view(activity, page, R.id.decoration_list, 0), R.id.tv_decoration_name, name) != null);
        return row(view(activity, page, R.id.decoration_list, 0), R.id.tv_decoration_name, name);
    }

    /** The list scrolled to its end, as a user scrolls down. */
    static RecyclerView end(RecyclerView list) {
        // The new rows appear on a later layout pass, so callers poll after this. The list is
        // returned so the call can be nested in a lookup.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        return list;
    }

    /** The shown load-more row that offers to try again, or null. */
    static View retryRow(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The type checks skip rows whose first child isn't a TextView, such as ordinary item
            // rows.
            if (row instanceof ViewGroup && ((ViewGroup) row).getChildAt(0) instanceof TextView
                    && "加载失败，请点我重试".equals(((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /**
     * Drags the page's pull-to-refresh layout down from its top and lets go. Robolectric runs the
     * spinner's animation but never calls View.onAnimationEnd, where the layout tells its listener,
     * so that last step is taken here.
     */
    static void pullToRefresh(ViewGroup layout) throws ReflectiveOperationException {
        // All events share one timestamp, and x is the layout's horizontal centre.
        long now = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Moves go from y 30 to 790 in 40 px steps, 20 moves in all, and the release comes at 810,
        // about 800 px below the down event.
        for (int y = 30; y <= 810; y += 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 810, 0));
        // 300 ms of looper time lets the spinner's animation run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // onAnimationEnd is not public, so it is reached by reflection.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < layout.getChildCount(); i++) {
            // The spinner child is matched by its simple class name, so its class is never
            // referenced directly.
            if (layout.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                end.invoke(layout.getChildAt(i));
            }
        }
    }
}
