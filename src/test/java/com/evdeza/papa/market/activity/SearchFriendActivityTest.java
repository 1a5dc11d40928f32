package com.evdeza.papa.market.activity;

import static com.evdeza.papa.market.activity.MarketTesting.cell;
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

import com.evdeza.papa.market.fragment.CarFragment;
import com.evdeza.papa.market.fragment.SearchFriendFragment;
import com.feiyou666.tangdou.AppTestRunner;
import com.feiyou666.tangdou.R;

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

@RunWith(AppTestRunner.class)
public class SearchFriendActivityTest {

    @Test
    public void aDecorationGivenToAFriendFoundBySearchLandsInTheirItems() {
        signIn("13800000001", "123456");
        NimSession friend = NimServer.newClient();
        friend.login(new LoginInfo("100003", "token"));
        List<String> notices = new ArrayList<>();
        friend.getService(MsgServiceObserve.class).observeCustomNotification(n -> notices.add(n.getContent()), true);
        ShoppingMallActivity mall = Robolectric.buildActivity(ShoppingMallActivity.class).setup().get();
        cell(mall, CarFragment.class, "法拉利").performClick();
        mall.findViewById(R.id.tv_mall_give).performClick();
        SearchFriendActivity activity = Robolectric.buildActivity(SearchFriendActivity.class,
                shadowOf(mall).getNextStartedActivity()).setup().get();

        activity.findViewById(R.id.ll_all).performClick();
        waitUntil(() -> view(activity, SearchFriendFragment.class, R.id.friend_list, 2) != null);
        EditText input = view(activity, SearchFriendFragment.class, R.id.input_search, 2);
        input.setText("豆包");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> row(view(activity, SearchFriendFragment.class, R.id.friend_list, 2),
                R.id.tv_friend_nick, "豆包") != null);
        row(view(activity, SearchFriendFragment.class, R.id.friend_list, 2), R.id.tv_friend_nick, "豆包").performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        waitUntil(() -> serverProp(100003, 3) != null);
        assertEquals(5200 - 1200, serverGold(100001), 0);
        waitUntil(() -> "已成功赠送给豆包".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> notices.size() == 1 && notices.get(0).contains("353"));
    }
}
