/*
 * Drives the blacklist screen end to end: signs in as the first seed account, opens settings, and
 * builds BlackListActivity from the intent that the settings blacklist row starts. It then removes
 * the first listed member and checks both the adapter and the blacklist that the server stores for
 * user 100001.
 */
package com.evdeza.papa.ui.setting;

import static com.evdeza.papa.ui.setting.SettingTestSupport.signIn;
import static com.evdeza.papa.ui.setting.SettingTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evdeza.papa.ui.setting.adapter.PersonalBlackListAdapter;
import com.feiyou666.tangdou.AppTestRunner;
import com.feiyou666.tangdou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Collections;

import stubserver.SettingRoutes;
import stubserver.TestServers;

@RunWith(AppTestRunner.class)
public class BlackListActivityTest {

    @Test
    public void removingAMemberTakesThemOffTheListOnTheServer() {
        signIn("13800000001", "123456");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.black_member_list).performClick();
        // The blacklist screen is built from the very intent the settings click started, so it
        // receives whatever extras settings puts there.
        BlackListActivity screen = Robolectric.buildActivity(BlackListActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        PersonalBlackListAdapter adapter = (PersonalBlackListAdapter) list.getAdapter();
        // The list loads asynchronously; two members must be present before anything is removed.
        waitUntil(() -> adapter.getItemCount() == 2);
        assertEquals("阿豆", adapter.getBlackMembers().get(0).getNick());

        // Without an explicit measure and layout the RecyclerView has no attached holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_remove).performClick();

        waitUntil(() -> adapter.getItemCount() == 1);
        // After position 0 is removed, uid 100003 is the only member left, both in the adapter and
        // on the server.
        assertEquals(100003, adapter.getBlackMembers().get(0).getUid());
        assertEquals(Collections.singletonList(100003L), SettingRoutes.blacklist(TestServers.server(), 100001));
    }
}
