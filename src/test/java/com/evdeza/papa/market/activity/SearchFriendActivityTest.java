/*
 * Robolectric tests that drive the friend search reached from the mall and from a direct launch,
 * against the stub server and in-process IM clients. Both tests sign in as 100001 and open
 * SearchFriendActivity. They switch to the all-users tab, type a key and fire the keyboard's
 * search action. Then they poll with waitUntil, because the search, the give and the IM notice all
 * complete off the test thread.
 */
package com.evdeza.papa.market.activity;

import static com.evdeza.papa.home.fragment.RoomFragmentTest.failNextRequest;
import static com.evdeza.papa.market.activity.MarketTesting.cell;
import static com.evdeza.papa.market.activity.MarketTesting.end;
import static com.evdeza.papa.market.activity.MarketTesting.retryRow;
import static com.evdeza.papa.market.activity.MarketTesting.view;
import static com.evdeza.papa.market.activity.MarketTesting.row;
import static com.evdeza.papa.market.activity.MarketTesting.serverGold;
import static com.evdeza.papa.market.activity.MarketTesting.serverProp;
import static com.evdeza.papa.market.activity.MarketTesting.signIn;
import static com.evdeza.papa.market.activity.MarketTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evdeza.papa.market.adapter.SearchFriendAdapter;
import com.evdeza.papa.market.fragment.CarFragment;
import com.evdeza.papa.market.fragment.SearchFriendFragment;
import com.feiyou666.tangdou.AppTestRunner;
import com.feiyou666.tangdou.R;
import com.google.gson.JsonParser;

import com.netease.nimlib.NimServer;
import com.netease.nimlib.NimSession;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.TestServers;

@RunWith(AppTestRunner.class)
public class SearchFriendActivityTest {

    /**
     * Signs in as 100001 and logs a second IM client in as 100003 to collect custom notifications.
     * It then gives the 法拉利 from the mall to the user found as 豆包. Afterwards 100003 owns item 3,
     * the giver's gold falls from 5200 to 4000, a toast names 豆包, and exactly one notice
     * containing "353" reaches the friend.
     */
    @Test
    public void aDecorationGivenToAFriendFoundBySearchLandsInTheirItems() {
        signIn("13800000001", "123456");
        NimSession friend = NimServer.newClient();
        friend.login(new LoginInfo("100003", "token"));
        List<String> notices = new ArrayList<>();
        // The observer is registered before the give, so the notice sent on success cannot be
        // missed and the count check can demand exactly one.
        friend.getService(MsgServiceObserve.class).observeCustomNotification(n -> notices.add(n.getContent()), true);
        ShoppingMallActivity mall = Robolectric.buildActivity(ShoppingMallActivity.class).setup().get();
        cell(mall, CarFragment.class, "法拉利").performClick();
        mall.findViewById(R.id.tv_mall_give).performClick();
        // Building the activity from the intent the mall started carries over whatever the give
        // button put in it, as a real navigation would.
        SearchFriendActivity activity = Robolectric.buildActivity(SearchFriendActivity.class,
                shadowOf(mall).getNextStartedActivity()).setup().get();

        // Tapping this switches to the SearchFriendFragment tab; the wait covers its list being
        // created asynchronously.
        activity.findViewById(R.id.ll_all).performClick();
        waitUntil(() -> view(activity, SearchFriendFragment.class, R.id.friend_list, 2) != null);
        EditText input = view(activity, SearchFriendFragment.class, R.id.input_search, 2);
        input.setText("豆包");
        // Calling onEditorAction with IME_ACTION_SEARCH stands in for the keyboard's search key,
        // which is what starts the query.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> row(view(activity, SearchFriendFragment.class, R.id.friend_list, 2),
                R.id.tv_friend_nick, "豆包") != null);
        row(view(activity, SearchFriendFragment.class, R.id.friend_list, 2), R.id.tv_friend_nick, "豆包").performClick();
        // The give goes through only after the confirmation dialog's positive button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        waitUntil(() -> serverProp(100003, 3) != null);
        // The gold check runs only after the item has appeared, so the server has already
        // processed the give; the delta of 0 asks for an exact balance.
        assertEquals(5200 - 1200, serverGold(100001), 0);
        waitUntil(() -> "已成功赠送给豆包".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> notices.size() == 1 && notices.get(0).contains("353"));
    }

    /**
     * Eleven users match, the searching user among the first ten: the next page is still asked for,
     * and when it fails the users shown stay and a retry brings it.
     */
    @Test
    public void searchResultsGoOnPastAFullFirstPageAndAFailedOne() throws Exception {
        // Ten users, 100101 to 100110, are inserted with nicks 糖豆1 to 糖豆10. Together with the
        // signed-in user this gives the eleven matches the description counts.
        signIn("13800000001", "123456");
        for (int i = 1; i <= 10; i++) {
            TestServers.server().store.insert("users",
                    JsonParser.parseString("{uid:" + (100100 + i) + ",nick:'糖豆" + i + "'}").getAsJsonObject());
        }
        // Registered before the activity starts, so the failure is armed for the page fetched
        // after the first one.
        failNextRequest("search/user", "2");
        SearchFriendActivity activity = Robolectric.buildActivity(SearchFriendActivity.class).setup().get();
        activity.findViewById(R.id.ll_all).performClick();
        waitUntil(() -> view(activity, SearchFriendFragment.class, R.id.friend_list, 2) != null);
        EditText input = view(activity, SearchFriendFragment.class, R.id.input_search, 2);
        input.setText("糖豆");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = view(activity, SearchFriendFragment.class, R.id.friend_list, 2);
        // The retry row at the list's end shows that the second page was requested and failed.
        waitUntil(() -> retryRow(end(list)) != null);
        // The first page holds ten matches, including the searching user, who is not listed. That
        // leaves nine rows, and they survive the failed page.
        assertEquals(9, ((SearchFriendAdapter) list.getAdapter()).getData().size());
        retryRow(list).performClick();
        // The retry fetches the remaining match, so 糖豆10 ends up in the last row.
        waitUntil(() -> row(end(list), R.id.tv_friend_nick, "糖豆10") != null);
    }
}
