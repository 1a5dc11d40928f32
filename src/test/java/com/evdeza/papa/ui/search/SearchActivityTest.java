/*
 * Robolectric tests of SearchActivity against the stub server's rooms and users. search() types a
 * key and taps the search button. name() reads the tv_name of a laid-out row, and the tests wait
 * on the list's child count before reading rows.
 */
package com.evdeza.papa.ui.search;

import static com.evdeza.papa.home.fragment.RoomFragmentTest.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdeza.papa.avroom.activity.AVRoomActivity;
import com.feiyou666.tangdou.AppTestRunner;
import com.feiyou666.tangdou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class SearchActivityTest {

    /**
     * Indexes attached children, not adapter positions; this matches the row order here because
     * the result lists are short.
     */
    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_name)).getText().toString();
    }

    private static void search(SearchActivity activity, String key) {
        ((EditText) activity.findViewById(R.id.et_search)).setText(key);
        activity.findViewById(R.id.tv_search).performClick();
    }

    /**
     * "电台" matches only 深夜电台. Tapping it starts AVRoomActivity, with an intent recorded on the
     * application, that carries roomUid 100012.
     */
    @Test
    public void findsRoomByTitleAndTapEntersIt() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_search);
        search(activity, "电台");
        until(() -> list.getChildCount() == 1);
        assertEquals("深夜电台", name(list, 0));

        list.getChildAt(0).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AVRoomActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(100012L, started.getLongExtra("roomUid", 0));
    }

    /**
     * "200013" matches one room and one user, with the room listed first. A key that matches
     * nothing empties the adapter and shows tv_empty.
     */
    @Test
    public void idFindsUserAndTheirRoomAndUnknownKeyShowsNothingFound() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_search);
        search(activity, "200013");
        until(() -> list.getChildCount() == 2);
        assertEquals("开黑一起玩", name(list, 0));
        assertEquals("阿游", name(list, 1));

        search(activity, "没有这个房间");
        until(() -> activity.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
