/*
 * Checks the personal-room list screen against the stub server. After sign-in, the list must show
 * only the seeded personal room, and a tap must start AVRoomActivity for it. With 55 extra rooms,
 * the second page must survive a failed request by retrying from the load-more row. until,
 * failNextRequest and loadMoreRowText come from RoomFragmentTest.
 */
package com.evdeza.papa.home.activity;

import static com.evdeza.papa.home.fragment.RoomFragmentTest.failNextRequest;
import static com.evdeza.papa.home.fragment.RoomFragmentTest.loadMoreRowText;
import static com.evdeza.papa.home.fragment.RoomFragmentTest.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdeza.papa.avroom.activity.AVRoomActivity;
import com.evdeza.papa.home.adapter.HomePersonalRoomAdapter;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.feiyou666.tangdou.AppTestRunner;
import com.feiyou666.tangdou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.HomeRoutes;
import stubserver.Store;
import stubserver.TestServers;

/** The personal rooms list (banner skip type 7). */
@RunWith(AppTestRunner.class)
public class HomePersonalRoomActivityTest {

    @Test
    public void listsOnlyPersonalRoomsAndTapEntersOne() {
        CoreManager.getCore(IAuthCore.class).login("13800000001", "123456");
        until(() -> CoreManager.getCore(IAuthCore.class).isLogin());
        HomePersonalRoomActivity activity = Robolectric.buildActivity(HomePersonalRoomActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.content_recycler_view);
        // Waiting for both adapter items and attached child views ensures getChildAt(0) returns a
        // laid-out row rather than null.
        until(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);

        assertEquals("小糖的个人房", ((TextView) list.getChildAt(0).findViewById(R.id.tv_personal_room_title)).getText().toString());
        assertEquals(1, ((HomePersonalRoomAdapter) list.getAdapter()).getData().size());
        list.getChildAt(0).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AVRoomActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(100015L, started.getLongExtra("roomUid", 0));
    }

    @Test
    public void aNextPageThatFailsLoadsOnRetry() throws Exception {
        Store store = TestServers.server().store;
        for (int i = 1; i <= 55; i++) {
            HomeRoutes.addRoom(store, 400000 + i, "个人房" + i, 3, 100 - i);
            // Each added room is marked isPermitRoom 2 in the store so that this list returns it;
            // with the one seeded room that makes 56 in all.
            store.find("rooms", "uid", 400000 + i).addProperty("isPermitRoom", 2);
        }
        CoreManager.getCore(IAuthCore.class).login("13800000001", "123456");
        until(() -> CoreManager.getCore(IAuthCore.class).isLogin());
        HomePersonalRoomActivity activity = Robolectric.buildActivity(HomePersonalRoomActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.content_recycler_view);
        HomePersonalRoomAdapter adapter = (HomePersonalRoomAdapter) list.getAdapter();
        // The first page holds 50 of the 56 rooms, so a second page remains to load.
        until(() -> adapter.getData().size() == 50 && list.getChildCount() > 0);

        failNextRequest("home/rooms/person");
        // Scrolling to the last position, the load-more row, triggers the next-page request, which
        // failNextRequest makes fail.
        list.scrollToPosition(adapter.getItemCount() - 1);
        until(() -> "加载失败，请点我重试".equals(loadMoreRowText(list)));
        // A click on the failed row retries; the remaining 6 arrive and the data reaches 50 + 6 =
        // 56.
        list.findViewHolderForAdapterPosition(adapter.getItemCount() - 1).itemView.performClick();
        until(() -> adapter.getData().size() == 56);
    }
}
