/*
 * Drives the profile screen against the stub server. Each test signs in, opens a profile by uid
 * through the shared profile helpers, and polls until the views show the server's answer. The
 * first test checks one's own page and that the wallet row starts the charge screen, which the
 * test then builds from the captured intent. The second test toggles follow and reads the counts
 * back from the server's user rows rather than from the screen.
 */
package com.evdeza.papa.home.fragment;

import static com.evdeza.papa.ui.user.ProfileTesting.openProfile;
import static com.evdeza.papa.ui.user.ProfileTesting.serverUser;
import static com.evdeza.papa.ui.user.ProfileTesting.signIn;
import static com.evdeza.papa.ui.user.ProfileTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evdeza.papa.ui.pay.ChargeActivity;
import com.feiyou666.tangdou.AppTestRunner;
import com.feiyou666.tangdou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class MineFragmentTest {

    /**
     * The view is cast without a check, so the id must name a TextView in that activity or the
     * call throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void ownPageShowsNickFromServerAndWalletShowsGold() {
        signIn();
        Activity mine = openProfile(100001);
        waitUntil(() -> "糖豆小甜".equals(text(mine, R.id.tv_name)));
        assertEquals("ID：100001", text(mine, R.id.tv_papa_id));
        // On one's own page the block with other users' info stays hidden.
        assertEquals(View.GONE, mine.findViewById(R.id.ll_others_info).getVisibility());

        mine.findViewById(R.id.ll_wallet).performClick();
        // Robolectric records started activities instead of launching them, so the intent is taken
        // from the shadow and the charge screen is built from it by hand.
        Intent wallet = shadowOf(mine).getNextStartedActivity();
        assertEquals(ChargeActivity.class.getName(), wallet.getComponent().getClassName());
        Activity charge = Robolectric.buildActivity(ChargeActivity.class, wallet).setup().get();
        // Only the leading digits of the gold text are matched, so whatever follows the number
        // does not matter.
        waitUntil(() -> text(charge, R.id.goldNum).startsWith("5200"));
    }

    @Test
    public void followingAnotherUserFromTheirPageCountsOnTheServer() {
        signIn();
        Activity page = openProfile(100003);
        // Waits for both the name and a visible follow button, so the click comes only after the
        // page has loaded the relation.
        waitUntil(() -> "豆包".equals(text(page, R.id.tv_name)) && page.findViewById(R.id.tv_follow).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.tv_follow).performClick();
        waitUntil(() -> page.findViewById(R.id.tv_ready_follow).getVisibility() == View.VISIBLE);
        // Counts come from the server store: the followed user gains one fan and the signed-in
        // user's follow count reaches 2.
        assertEquals(1, serverUser(100003).getFansNum());
        assertEquals(2, serverUser(100001).getFollowNum());

        // Clicking the already-following button unfollows, and the fan count falls back to zero.
        page.findViewById(R.id.tv_ready_follow).performClick();
        waitUntil(() -> page.findViewById(R.id.tv_follow).getVisibility() == View.VISIBLE);
        assertEquals(0, serverUser(100003).getFansNum());
    }
}
