/*
 * Tests the room tab fragment, hosted in a bare AppCompatActivity, against the stub server. The
 * public static helpers are reused by other test classes: until drives the main looper,
 * failNextRequest wraps a server route so it fails once, and loadMoreRowText reads the list's
 * footer. Each test goes through openRoomTab, which signs in and waits for three category tabs.
 * The tests then reach the second category's RecyclerView through the ViewPager's
 * FragmentVPAdapter. Rooms are seeded into the store before the tab opens, so the first request
 * already sees them.
 */
package com.evdeza.papa.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdeza.papa.avroom.activity.AVRoomActivity;
import com.evdeza.papa.home.adapter.FragmentVPAdapter;
import com.evdeza.papa.home.adapter.RoomListAdapter;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.feiyou666.tangdou.AppTestRunner;
import com.feiyou666.tangdou.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import stubserver.HomeRoutes;
import stubserver.StubServer;
import stubserver.TestServers;

/** The room tab: categories with their rooms a page at a time, and the banner. */
@RunWith(AppTestRunner.class)
public class RoomFragmentTest {

    /**
     * Polls for up to 10 s of wall time. Each round advances the main looper's clock by 20 ms, so
     * posted and delayed callbacks run, and the yield lets other threads, such as one serving a
     * request, make progress. The final assert fails the test if the deadline passes first.
     */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.yield();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The server answers the next request of that path with an error, the ones after it as before. */
    public static void failNextRequest(String path) throws ReflectiveOperationException {
        failNextRequest(path, null);
    }

    /** As above, for the next request of that path that asks for that page (any page when null). */
    @SuppressWarnings("unchecked")
    public static void failNextRequest(String path, String page) throws ReflectiveOperationException {
        // The server's route table is private, so the handler for the path is read by reflection
        // before it is replaced; the new handler delegates to it.
        Field routes = StubServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        StubServer.Handler serve = ((Map<String, StubServer.Handler>) routes.get(TestServers.server())).get(path);
        // Each wrapped route gets its own flag. getAndSet returns false only on the first matching
        // request, so exactly one request fails and later ones, the retry included, get the old
        // answer. Example with page "2": page-1 requests pass through, the first page-2 request
        // gets a 500, and the next page-2 request succeeds.
        AtomicBoolean failed = new AtomicBoolean();
        TestServers.server().route(path, request -> {
            if ((page == null || page.equals(request.params.get("page"))) && !failed.getAndSet(true)) {
                throw new StubServer.ApiException(500, "服务器繁忙");
            }
            return serve.handle(request);
        });
    }

    /** The text of the list's load-more row once it is laid out, else null. */
    public static String loadMoreRowText(RecyclerView list) {
        // The load-more row is the adapter's last position. findViewHolderForAdapterPosition gives
        // null until that position is laid out, and the row's first child is taken to be its
        // TextView.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        return row == null ? null : ((TextView) ((ViewGroup) row.itemView).getChildAt(0)).getText().toString();
    }

    /** Signed in, the room tab as the main screen shows it, its categories loaded. */
    private View openRoomTab() {
        // Logs in with a seeded account and waits for the auth core, so the fragment's requests go
        // out signed in.
        CoreManager.getCore(IAuthCore.class).login("13800000001", "123456");
        until(() -> CoreManager.getCore(IAuthCore.class).isLogin());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RoomFragment fragment = new RoomFragment();
        // commitNow attaches the fragment synchronously, so getView is non-null on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TabLayout tabs = fragment.getView().findViewById(R.id.tab_layout);
        // The categories come from the server; until all three have loaded, the tab indexes used
        // below could be out of range.
        until(() -> tabs.getTabCount() == 3);
        return fragment.getView();
    }

    @Test
    public void chosenCategoryShowsItsRoomsAndLoadMoreBringsTheNextPage() {
        // Adds 25 rooms to category 2 with scores falling from 99 to 75, so the first room leads
        // the list. The first page holds 20 items and the second brings 7 more: the 5 remaining
        // seeded rooms plus two the server already had, for 27 in all.
        for (int i = 1; i <= 25; i++) {
            HomeRoutes.addRoom(TestServers.server().store, 300000 + i, "游戏房" + i, 2, 100 - i);
        }
        View root = openRoomTab();
        TabLayout tabs = root.findViewById(R.id.tab_layout);
        assertEquals("游戏", tabs.getTabAt(1).getText());
        tabs.getTabAt(1).view.performClick();

        ViewPager pager = root.findViewById(R.id.view_pager);
        // The page fragment is taken from the pager adapter's own list, so the test reaches the
        // same instance the pager shows.
        View page = ((FragmentVPAdapter) pager.getAdapter()).getFragments().get(1).getView();
        RecyclerView list = page.findViewById(R.id.rv_list);
        RoomListAdapter adapter = (RoomListAdapter) list.getAdapter();
        // Waits for both the data and laid-out children, because the title is read from the first
        // child view.
        until(() -> adapter.getData().size() == 20 && list.getChildCount() > 0);
        assertEquals("游戏房1", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        // Scrolling to the last position brings the load-more footer into view, which asks for the
        // next page.
        list.scrollToPosition(adapter.getItemCount() - 1);
        until(() -> adapter.getData().size() == 27);
        assertEquals("交友派对", adapter.getData().get(26).getHomeRoom().getTitle());
        // One particular room title must never appear in this category's list.
        assertTrue(adapter.getData().stream().noneMatch(item -> "糖豆音乐厅".equals(item.getHomeRoom().getTitle())));
    }

    @Test
    public void bannerWithRoomSkipTypeOpensThatRoom() {
        View root = openRoomTab();
        // The banner's first child is taken to be its ViewPager; its pages appear once the banner
        // data arrives.
        ViewPager bannerPages = (ViewPager) ((ViewGroup) root.findViewById(R.id.banner)).getChildAt(0);
        until(() -> bannerPages.getChildCount() > 0);
        bannerPages.getChildAt(0).performClick();

        // The room screen is started from the application context, so the intent is read from the
        // application's shadow rather than an activity's.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AVRoomActivity.class.getName(), started.getComponent().getClassName());
        // The extra defaults to 0 when it is missing, so a missing room uid fails the check.
        assertEquals(100011L, started.getLongExtra("roomUid", 0));
    }

    @Test
    public void aNextPageThatFailsIsTheOneAskedForAgainOnRetry() throws Exception {
        for (int i = 1; i <= 25; i++) {
            HomeRoutes.addRoom(TestServers.server().store, 300000 + i, "游戏房" + i, 2, 100 - i);
        }
        View root = openRoomTab();
        ((TabLayout) root.findViewById(R.id.tab_layout)).getTabAt(1).view.performClick();
        ViewPager pager = root.findViewById(R.id.view_pager);
        RecyclerView list = ((FragmentVPAdapter) pager.getAdapter()).getFragments().get(1).getView().findViewById(R.id.rv_list);
        RoomListAdapter adapter = (RoomListAdapter) list.getAdapter();
        until(() -> adapter.getData().size() == 20 && list.getChildCount() > 0);

        // Armed only after page one has loaded, so the request that fails is the next-page one.
        failNextRequest("home/rooms");
        list.scrollToPosition(adapter.getItemCount() - 1);
        // Once the request fails, the footer switches to its retry text.
        until(() -> "加载失败，请点我重试".equals(loadMoreRowText(list)));
        // Clicking the footer retries. The wrapped route now passes through, so the list reaching
        // 27 shows that the second page was asked for again, with none skipped or repeated.
        list.findViewHolderForAdapterPosition(adapter.getItemCount() - 1).itemView.performClick();
        until(() -> adapter.getData().size() == 27);
    }
}
