/*
 * Tests UserInfoActivity with the userId extra. For 100003 it checks the gift wall and nick, then
 * a follow that the server records. For 100002 it checks a praise and its confirmed withdrawal.
 * For 100001 it checks that the car tab list survives the screen leaving and returning to the
 * front. Each test first signs in as 100001 and then waits on views, because all data arrives
 * asynchronously.
 */
package com.evdeza.papa.ui.user;

import static com.evdeza.papa.ui.user.ProfileTesting.serverPraised;
import static com.evdeza.papa.ui.user.ProfileTesting.serverUser;
import static com.evdeza.papa.ui.user.ProfileTesting.signIn;
import static com.evdeza.papa.ui.user.ProfileTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdeza.xchat_core.api.ApiManage;
import com.feiyou666.tangdou.AppTestRunner;
import com.feiyou666.tangdou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(AppTestRunner.class)
public class UserInfoActivityTest {

    @Test
    @SuppressWarnings("unchecked")
    public void showsTheUsersGiftWallAndFollowingReachesTheServer() {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class);
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class, intent.putExtra("userId", 100003L)).setup().get();
        // The view lookup sits inside the condition because the wall's adapter is checked for null
        // on every poll.
        waitUntil(() -> {
            RecyclerView wall = activity.findViewById(R.id.recycler_view_gift);
            return wall != null && wall.getAdapter() != null && wall.getAdapter().getItemCount() == 2;
        });
        RecyclerView wall = activity.findViewById(R.id.recycler_view_gift);
        // Instead of laying out the list, a holder for position 0 is created and bound by hand,
        // which is enough to read the item's text views.
        RecyclerView.ViewHolder first = wall.getAdapter().createViewHolder(wall, 0);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) wall.getAdapter()).bindViewHolder(first, 0);
        assertEquals("玫瑰", ((TextView) first.itemView.findViewById(R.id.tv_gift_name)).getText().toString());
        assertEquals("x8", ((TextView) first.itemView.findViewById(R.id.tv_gift_num)).getText().toString());
        assertEquals("豆包", ((TextView) activity.findViewById(R.id.tv_nick)).getText().toString());

        TextView follow = activity.findViewById(R.id.tv_follow);
        // Waits until the screen enables the follow button before tapping it.
        waitUntil(follow::isEnabled);
        follow.performClick();
        waitUntil(() -> "已关注".equals(follow.getText().toString()));
        // Checked with blocking API calls rather than through the UI: the follow must exist on the
        // server and raise 100003's fan count to 1.
        assertTrue(ApiManage.getServiceInstance().isFollow("100001", "100003").blockingFirst().getData());
        assertEquals(1, serverUser(100003).getFansNum());
    }

    @Test
    public void cancellingAPraiseAsksFirstAndThenTakesItBack() {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class);
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class, intent.putExtra("userId", 100002L)).setup().get();
        TextView praise = activity.findViewById(R.id.tv_praise);
        waitUntil(praise::isEnabled);
        praise.performClick();
        waitUntil(() -> "已赞".equals(praise.getText().toString()));
        assertTrue(serverPraised(100001, 100002));

        // A second tap on a praised user does not withdraw at once; it raises an alert whose
        // positive button confirms.
        praise.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "赞".equals(praise.getText().toString()));
        // serverPraised asks over HTTP, so this proves the withdrawal reached the server.
        assertFalse(serverPraised(100001, 100002));
    }

    @Test
    public void theCarsShownStayShownWhenTheProfileComesBackToTheFront() {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class);
        ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class, intent.putExtra("userId", 100001L)).setup();
        controller.get().findViewById(R.id.tv_tab_car).performClick();
        RecyclerView cars = controller.get().findViewById(R.id.recycler_view_drive);
        // Three cars are expected for 100001 once the car tab has loaded.
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) cars.getAdapter()).getData().size() == 3);

        // Takes the activity through pause, stop, restart and resume, the path of a screen
        // returning to the front; the same adapter must still hold three cars afterwards.
        controller.pause().stop().restart().resume();
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) cars.getAdapter()).getData().size() == 3);
    }
}
