/*
 * Tests two settings actions. Sign-out must finish the settings screen, end the session and lead
 * to LoginActivity. The customer-service row must open ABWebViewActivity at the contact page taken
 * from the start-up pages info. Started activities are read from the application's shadow queue,
 * which started() drains as it searches.
 */
package com.evdeza.papa.ui.setting;

import static com.evdeza.papa.ui.setting.SettingTestSupport.signIn;
import static com.evdeza.papa.ui.setting.SettingTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evdeza.papa.MiddleActivity;
import com.evdeza.papa.OriginalMainActivity;
import com.evdeza.papa.ui.login.LoginActivity;
import com.evdeza.papa.ui.webview.ABWebViewActivity;
import com.evdeza.xchat_core.DemoCache;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.feiyou666.tangdou.AppTestRunner;
import com.feiyou666.tangdou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.TestServers;

@RunWith(AppTestRunner.class)
public class SettingActivityTest {

    @Test
    public void logoutSignsOutAndTheAppReturnsToSignIn() {
        IAuthCore auth = signIn("13800000001", "123456");
        Robolectric.buildActivity(OriginalMainActivity.class).setup();
        // The start checks the stored ticket; its answer (MiddleActivity opens) comes before the sign-out.
        waitUntil(() -> started(MiddleActivity.class));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        settings.findViewById(R.id.btn_login_out).performClick();

        // Checked right after the click with no wait, so the click handler finishes the screen at
        // once while the sign-out itself completes later.
        assertTrue(settings.isFinishing());
        waitUntil(() -> !auth.isLogin());
        waitUntil(() -> started(LoginActivity.class));
    }

    /** Whether the screen is among the activities started since the last look. */
    private static boolean started(Class<?> screen) {
        // Each getNextStartedActivity call removes one intent, so the loop consumes the queue up
        // to and including the match, and a later call only sees activities started after that.
        // Intents without a component are skipped.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                return true;
            }
        }
        // Reached once the queue is empty; waitUntil then idles the looper and asks again.
        return false;
    }

    @Test
    public void customerServiceOpensTheContactPageOfTheStartUpConfig() {
        signIn("13800000001", "123456");
        // The contact URL comes from the stored pages info, so clicking before it is read could
        // find no page.
        waitUntil(() -> DemoCache.readPagesInfo() != null);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        settings.findViewById(R.id.tv_customer).performClick();

        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(ABWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The expected URL is built from the test server's base URL, so it follows wherever that
        // server runs.
        assertEquals(TestServers.server().baseUrl() + "web/contact.html", page.getStringExtra("url"));
        assertEquals("客服中心", page.getStringExtra("title"));
    }
}
