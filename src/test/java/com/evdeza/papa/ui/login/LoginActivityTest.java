/*
 * Robolectric tests of the sign-in screen's register and forgotten-password links. follow() opens
 * LoginActivity the way the app does, taps a link and builds the screen that link started. It
 * returns the controller so a test can later drive that screen's lifecycle. The tests check the
 * outcome in the stub server's users table and, for the reset, that the closed page's countdown
 * stops.
 */
package com.evdeza.papa.ui.login;

import static com.evdeza.papa.home.fragment.RoomFragmentTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.manager.IMNetEaseManagerTest;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.feiyou666.tangdou.AppTestRunner;
import com.feiyou666.tangdou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.Auth;
import stubserver.TestServers;

/** The sign-in screen's links: 注册 and 忘记密码. */
@RunWith(AppTestRunner.class)
public class LoginActivityTest {

    /** The sign-in screen as the app opens it, with the link tapped and the screen it opens. */
    private static <T extends Activity> ActivityController<T> follow(int link, Class<T> screen) {
        // Starting from the application context makes the intent show up on the application's
        // shadow, not an activity's.
        LoginActivity.start(RuntimeEnvironment.getApplication());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        login.findViewById(link).performClick();
        // setup() runs the target through its start-up lifecycle. Returning the controller keeps
        // pause, stop and destroy in the caller's hands.
        return Robolectric.buildActivity(screen, shadowOf(login).getNextStartedActivity()).setup();
    }

    @Test
    public void registerLinkSignsUpAndSignsIn() {
        // Signing up with a fresh phone must both create the user row and sign in, after which the
        // register page finishes.
        RegisterActivity register = follow(R.id.tv_register, RegisterActivity.class).get();
        ((EditText) register.findViewById(R.id.et_phone)).setText("13800000777");
        ((EditText) register.findViewById(R.id.et_password)).setText("778899");
        register.findViewById(R.id.btn_login).performClick();
        until(() -> CoreManager.getCore(IAuthCore.class).isLogin() && register.isFinishing());
        assertNotNull(TestServers.server().store.find("users", "phone", "13800000777"));
    }

    /** The reset also closes the page, and the closed page's code button counts down no more. */
    @Test
    public void forgetPasswordLinkResetsThePasswordWithTheSmsCode() {
        ActivityController<ForgetPswActivity> page = follow(R.id.tv_forget_psw, ForgetPswActivity.class);
        ForgetPswActivity forget = page.get();
        ((EditText) forget.findViewById(R.id.et_phone)).setText("13800000002");
        forget.findViewById(R.id.btn_get_code).performClick();
        // The waits run no clock, so the 60 s countdown is still on when the page closes.
        IMNetEaseManagerTest.until(() -> Auth.issuedCode(TestServers.server().store, "13800000002") != null);
        ((EditText) forget.findViewById(R.id.et_code)).setText(Auth.issuedCode(TestServers.server().store, "13800000002"));
        ((EditText) forget.findViewById(R.id.et_psw)).setText("a12345");
        forget.findViewById(R.id.btn_modify).performClick();
        IMNetEaseManagerTest.until(() -> "重置密码成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The server keeps the password as entered, so the new value can be compared directly.
        assertEquals("a12345", TestServers.server().store.find("users", "phone", "13800000002").get("password").getAsString());

        TextView getCode = forget.findViewById(R.id.btn_get_code);
        // The page finishing and the countdown still running are both needed before destroying it,
        // or the later check would prove nothing.
        IMNetEaseManagerTest.until(() -> forget.isFinishing() && getCode.getText().toString().endsWith("秒后重发"));
        page.pause().stop().destroy();
        String shown = getCode.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five seconds of main-looper time pass with no change in the text, which shows the
        // countdown ended with the page.
        assertEquals(shown, getCode.getText().toString());
    }
}
