/*
 * Tests the profile editor reached from the user's own profile page. A changed nick must be saved
 * on the server and shown when the profile page is opened again. A blank nick must be refused with
 * a toast and leave the server nick unchanged. openEditor waits for the current nick to fill the
 * input, so each test starts from loaded data.
 */
package com.evdeza.papa.ui.user;

import static com.evdeza.papa.ui.user.ProfileTesting.openProfile;
import static com.evdeza.papa.ui.user.ProfileTesting.serverUser;
import static com.evdeza.papa.ui.user.ProfileTesting.signIn;
import static com.evdeza.papa.ui.user.ProfileTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.feiyou666.tangdou.AppTestRunner;
import com.feiyou666.tangdou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class UserInfoModifyActivityTest {

    /** The editor as the profile page's edit button opens it, with the profile loaded. */
    private static UserInfoModifyActivity openEditor() {
        // The editor is opened through the profile page's edit button, so it receives the intent
        // that page builds.
        Activity mine = openProfile(100001);
        mine.findViewById(R.id.iv_edit).performClick();
        UserInfoModifyActivity editor = Robolectric.buildActivity(UserInfoModifyActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        EditText nick = editor.findViewById(R.id.input_name);
        // Returning only after the stored nick is in the input means the test's own text is typed
        // over loaded data.
        waitUntil(() -> "糖豆小甜".equals(nick.getText().toString()));
        return editor;
    }

    @Test
    public void savedNickReachesTheServerAndTheMinePage() {
        signIn();
        UserInfoModifyActivity editor = openEditor();
        ((EditText) editor.findViewById(R.id.input_name)).setText("新的糖豆");
        editor.findViewById(R.id.tv_action_right).performClick();
        waitUntil(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("新的糖豆", serverUser(100001).getNick());

        // A fresh profile screen is opened rather than the first one reused, so the nick shown
        // comes from a new load.
        Activity mine = openProfile(100001);
        waitUntil(() -> "新的糖豆".equals(((TextView) mine.findViewById(R.id.tv_name)).getText().toString()));
    }

    @Test
    public void blankNickIsRefused() {
        signIn();
        UserInfoModifyActivity editor = openEditor();
        ((EditText) editor.findViewById(R.id.input_name)).setText("   ");
        editor.findViewById(R.id.tv_action_right).performClick();
        waitUntil(() -> "请输入昵称".equals(ShadowToast.getTextOfLatestToast()));
        // The server nick still equals the one openEditor waited for.
        assertEquals("糖豆小甜", serverUser(100001).getNick());
    }
}
