/*
 * Robolectric test of binding a phone number from the settings page through BinderPhoneActivity.
 * It checks that a wrong SMS code is refused and that destroying the page stops the resend
 * countdown.
 */
package com.evdeza.papa.ui.login;

import static com.evdeza.papa.ui.setting.SettingTestSupport.serverUser;
import static com.evdeza.papa.ui.setting.SettingTestSupport.signIn;
import static com.evdeza.papa.ui.setting.SettingTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.evdeza.papa.ui.setting.SettingActivity;
import com.feiyou666.tangdou.AppTestRunner;
import com.feiyou666.tangdou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.Auth;
import stubserver.TestServers;

@RunWith(AppTestRunner.class)
public class BinderPhoneActivityTest {
    /**
     * Entered on the page and used to look up the issued code, so both refer to the same number.
     */
    private static final String PHONE = "13800000009";

    /**
     * Reads the code the stub server issued for PHONE under the store's lock; it stays null until
     * the request arrives.
     */
    private static String issuedCode() {
        synchronized (TestServers.server().store) {
            return Auth.issuedCode(TestServers.server().store, PHONE);
        }
    }

    /** A wrong code is refused; leaving the page then stops the code button's countdown. */
    @Test
    public void bindingWithAWrongCodeIsRefused() {
        signIn("888888", "abc123");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rly_binder).performClick();
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled for.
        waitUntil(() -> (started[0] = shadowOf(settings).getNextStartedActivity()) != null);
        assertEquals(BinderPhoneActivity.class.getName(), started[0].getComponent().getClassName());
        ActivityController<BinderPhoneActivity> page = Robolectric.buildActivity(BinderPhoneActivity.class, started[0]).setup();
        BinderPhoneActivity screen = page.get();

        ((EditText) screen.findViewById(R.id.et_phone)).setText(PHONE);
        screen.findViewById(R.id.btn_get_code).performClick();
        waitUntil(() -> issuedCode() != null);
        ((EditText) screen.findViewById(R.id.et_smscode)).setText("000000".equals(issuedCode()) ? "111111" : "000000");
        screen.findViewById(R.id.btn_binder).performClick();

        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // The refusal keeps the page open and leaves user 100003's phone empty.
        assertEquals("", serverUser(100003, "phone"));

        TextView getCode = screen.findViewById(R.id.btn_get_code);
        // While the button shows "秒后重发" the countdown is running. Destroying the page and then
        // advancing the main looper by 5 s must leave the text unchanged.
        waitUntil(() -> getCode.getText().toString().endsWith("秒后重发"));
        page.pause().stop().destroy();
        String shown = getCode.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(shown, getCode.getText().toString());
    }
}
