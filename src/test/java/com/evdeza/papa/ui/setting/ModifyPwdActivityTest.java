/*
 * Checks the change-password screen opened from settings. A wrong old password must keep the
 * screen open and leave the server row untouched. The right one must store the new password on the
 * server, which is then proven by signing out and back in with it.
 */
package com.evdeza.papa.ui.setting;

import static com.evdeza.papa.ui.setting.SettingTestSupport.serverUser;
import static com.evdeza.papa.ui.setting.SettingTestSupport.signIn;
import static com.evdeza.papa.ui.setting.SettingTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.evdeza.xchat_core.auth.IAuthCore;
import com.feiyou666.tangdou.AppTestRunner;
import com.feiyou666.tangdou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class ModifyPwdActivityTest {

    /**
     * Gives the new and confirmation fields the same text, so only the old-password check can
     * fail, then taps confirm.
     */
    private static void submit(ModifyPwdActivity screen, String old, String password) {
        ((EditText) screen.findViewById(R.id.et_old_pwd)).setText(old);
        ((EditText) screen.findViewById(R.id.et_new_pwd)).setText(password);
        ((EditText) screen.findViewById(R.id.et_confirm_pwd)).setText(password);
        screen.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void wrongOldPasswordIsRefusedAndTheRightOneLetsTheNewPasswordSignIn() {
        IAuthCore auth = signIn("13800000001", "123456");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.change_password).performClick();
        ModifyPwdActivity screen = Robolectric.buildActivity(ModifyPwdActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();

        submit(screen, "654321", "abcdef");
        // The refusal arrives as a toast, so waiting on its text shows the server's answer was
        // handled.
        waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals("123456", serverUser(100001, "password"));

        submit(screen, "123456", "abcdef");
        // A successful change finishes the screen; that is the signal that the answer came back.
        waitUntil(screen::isFinishing);
        assertEquals("abcdef", serverUser(100001, "password"));
        // Logout must complete first; otherwise the isLogin wait inside signIn would pass at once
        // on the old session.
        auth.logout();
        waitUntil(() -> !auth.isLogin());
        // signIn asserts login within 10 s, so this line fails if the new password is not
        // accepted.
        signIn("13800000001", "abcdef");
    }
}
