/*
 * Runs the app end to end under Robolectric against a stub server, from the launcher through
 * sign-in to the main screen. The helpers run the main looper until a condition holds, take
 * started intents off the shadow application to open each next screen by hand, and check which tab
 * fragment is visible by its tag. signedInMainScreen signs in through the auth core and clears the
 * first-run flag, so the tests that need the main screen skip the guide.
 */
package com.evdeza.papa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.evdeza.papa.avroom.activity.AVRoomActivity;
import com.evdeza.papa.home.fragment.MineFragment;
import com.evdeza.papa.ui.login.LoginActivity;
import com.evdeza.xchat_core.PreferencesUtils;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.feiyou666.tangdou.AppTestRunner;
import com.feiyou666.tangdou.MainActivity;
import com.feiyou666.tangdou.R;
import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.TestServers;

/** The start: launcher, guide, sign-in, the main screen's tabs, its deep links and the kick-out. */
@RunWith(AppTestRunner.class)
public class OriginalMainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void allowStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Idles the main looper in 20 ms steps for at most 10 seconds and yields so other threads,
     * such as the stub server's, can answer. The final assert fails the test if the condition
     * never held.
     */
    private static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.yield();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The next start of that screen (earlier starts of others are passed over). */
    private Intent started(Class<? extends Activity> screen) {
        // Drains started intents in order, so starts of other screens that come before the wanted
        // one are used up and later calls won't see them.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " not started");
    }

    /**
     * Robolectric doesn't launch started screens by itself, so the captured intent builds and sets
     * up the screen with its extras.
     */
    private <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, started(screen)).setup().get();
    }

    private static boolean shown(FragmentActivity activity, String tag) {
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return page != null && page.isVisible();
    }

    private OriginalMainActivity signedInMainScreen() {
        // Signs in through the core rather than the sign-in screen, and clears the first-run flag
        // so the launcher goes straight to the main screen.
        CoreManager.getCore(IAuthCore.class).login("13800000001", "123456");
        until(() -> CoreManager.getCore(IAuthCore.class).isLogin());
        PreferencesUtils.setFristUser(false);
        Robolectric.buildActivity(MainActivity.class).setup();
        OriginalMainActivity main = open(OriginalMainActivity.class);
        until(() -> shown(main, "RoomFragment"));
        return main;
    }

    @Test
    public void firstRunGuideThenSignInThenRoomTab() {
        Robolectric.buildActivity(MainActivity.class).setup();
        UserGuideActivity guide = open(UserGuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.view_page);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        View enter = guide.findViewById(R.id.enter_home);
        assertTrue(enter.isShown());
        enter.performClick();
        assertFalse(PreferencesUtils.isFristUser());
        // The main screen's intent comes before the sign-in screen's in the queue, so it has to be
        // taken first.
        OriginalMainActivity main = open(OriginalMainActivity.class);

        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("000000");
        login.findViewById(R.id.btn_login).performClick();
        // A wrong password must first bring up the error toast. The retry with the right password
        // must then close the sign-in screen and show the room tab.
        until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        until(() -> login.isFinishing() && shown(main, "RoomFragment"));
    }

    @Test
    public void tabsSwitchPagesAndSkipTypeTwoOpensTheRoom() {
        OriginalMainActivity main = signedInMainScreen();
        String[] pages = {"RoomFragment", "HomeHallFragment", "RecentListFragment", MineFragment.TAG};
        ViewGroup tabs = main.findViewById(R.id.main_tab_layout);
        // Clicks from the last tab to the first, so every click changes the page, including the
        // room tab that was shown at the start.
        for (int i = pages.length - 1; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(pages[i], shown(main, pages[i]));
        }

        // The main screen is already open, so the launcher's forwarded intent reaches it through
        // onNewIntent. For skipType 2 it must start the room screen with skipUri as a long
        // roomUid.
        Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("skipType", 2).putExtra("skipUri", "100011")).setup();
        main.onNewIntent(started(OriginalMainActivity.class));
        assertEquals(100011, started(AVRoomActivity.class).getLongExtra("roomUid", 0));
    }

    @Test
    public void signingInOnAnotherDeviceSignsTheUserOut() {
        signedInMainScreen();
        // A second IM client signs in to the same account. The app must sign the user out and show
        // the sign-in screen, and the server must then hold no ticket for that uid.
        NimServer.newClient().getService(AuthService.class).login(new LoginInfo("100001", "im-token-100001"));
        until(() -> !CoreManager.getCore(IAuthCore.class).isLogin());
        open(LoginActivity.class);
        assertTrue(TestServers.server().store.findAll("tickets", "uid", 100001).isEmpty());
    }

    @Test
    public void theNewcomerCountdownStopsWithTheMainScreen() {
        CoreManager.getCore(IAuthCore.class).login("13800000001", "123456");
        until(() -> CoreManager.getCore(IAuthCore.class).isLogin());
        PreferencesUtils.setFristUser(false);
        Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<OriginalMainActivity> controller = Robolectric.buildActivity(OriginalMainActivity.class, started(OriginalMainActivity.class)).setup();
        TextView countdown = controller.get().findViewById(R.id.float_layout_state);
        until(() -> countdown.getText().toString().startsWith("71:59:"));
        controller.pause().stop().destroy();
        String shown = countdown.getText().toString();
        // Three more seconds of looper time after destroy must leave the text unchanged, which
        // shows the countdown stopped with the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(shown, countdown.getText().toString());
    }

    @Test
    public void signingInAsAnotherUserShowsTheirProfileWithoutTheFormerPrettyNumber() {
        // Gives the first user the pretty-number flag on the stub server, so the mine tab shows
        // its badge.
        TestServers.server().store.find("users", "uid", 100001).addProperty("hasPrettyPapaNo", true);
        OriginalMainActivity main = signedInMainScreen();
        ((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Keeps the fragment's view, because the later checks expect that same view to update
        // after the user switch.
        View mine = main.getSupportFragmentManager().findFragmentByTag(MineFragment.TAG).getView();
        until(() -> mine.findViewById(R.id.iv_good_number).getVisibility() == View.VISIBLE);

        CoreManager.getCore(IAuthCore.class).logout();
        until(() -> !CoreManager.getCore(IAuthCore.class).isLogin());
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000002");
        ((EditText) login.findViewById(R.id.et_password)).setText("654321");
        login.findViewById(R.id.btn_login).performClick();
        // Waits for the second user's nickname. The badge, set only for the first user, must then
        // be gone.
        until(() -> "阿豆".equals(((TextView) mine.findViewById(R.id.tv_name)).getText().toString()));
        assertEquals(View.GONE, mine.findViewById(R.id.iv_good_number).getVisibility());
    }
}
