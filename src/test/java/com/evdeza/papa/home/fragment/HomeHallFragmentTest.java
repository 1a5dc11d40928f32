/*
 * Tests the public chat hall through the stub NIM server. The app's user and a second NimSession
 * client share one chat room, so each test can send from either side and check what the other side
 * sees. enterHall does by hand what the main screen does after the IM login, while hallTab and
 * signOutThenIn go through the real main, settings and sign-in screens. Speaking rules are checked
 * through the toast that send returns. Bans are rows put into the server's hallLimits table before
 * the user signs in.
 */
package com.evdeza.papa.home.fragment;

import static com.evdeza.papa.home.fragment.RoomFragmentTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdeza.papa.OriginalMainActivity;
import com.evdeza.papa.libcommon.callback.HttpCallback;
import com.evdeza.papa.ui.login.LoginActivity;
import com.evdeza.papa.ui.setting.SettingActivity;
import com.evdeza.papa.ui.widget.MicAvatarDialog;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.hall.bean.ChatHallConfig;
import com.evdeza.xchat_core.manager.HallChatRoomManage;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.feiyou666.tangdou.AppTestRunner;
import com.feiyou666.tangdou.R;
import com.google.gson.JsonObject;
import com.netease.nimlib.NimServer;
import com.netease.nimlib.NimSession;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.TestServers;

/** The public chat hall: messages of other users and one's own. */
@RunWith(AppTestRunner.class)
public class HomeHallFragmentTest {

    /** Signed in and in the hall's chat room, as the main screen does after the IM login. */
    private String enterHall() {
        CoreManager.getCore(IAuthCore.class).login("13800000001", "123456");
        // The hall reads the user's level once, when it opens: the profile is in by then.
        until(() -> CoreManager.getCore(IAuthCore.class).isLogin() && CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo() != null);
        // A list serves as a holder the callback can fill; if the config request fails, nothing is
        // added and the wait below times out.
        List<ChatHallConfig> config = new ArrayList<>();
        ApiManage.getChatHallConfig(new HttpCallback<ChatHallConfig>() {
            @Override
            public void onSuccess(ChatHallConfig data) {
                config.add(data);
            }

            @Override
            public void onFail(int code, String error) {
            }
        });
        until(() -> !config.isEmpty());
        // The config, room id and entered flag are set on the shared HallChatRoomManage, the
        // entered flag only after the server lists the user in the room.
        HallChatRoomManage.getInstance().setHallConfig(config.get(0));
        HallChatRoomManage.getInstance().setHallRoomId(config.get(0).hallRoomNum);
        String roomId = String.valueOf(config.get(0).hallRoomNum);
        NIMClient.getService(ChatRoomService.class).enterChatRoomEx(new EnterChatRoomData(roomId), 3);
        // NimServer.chatRoomAccounts lists who has joined, so the hall is entered on the server
        // side before the fragment opens.
        until(() -> NimServer.chatRoomAccounts(roomId).contains("100001"));
        HallChatRoomManage.getInstance().setEnterHallRoom(true);
        return roomId;
    }

    private static boolean shows(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only attached rows are scanned, so a message scrolled out of view counts as not
            // shown; the match is by substring of nim_message_text.
            if (((TextView) list.getChildAt(i).findViewById(R.id.nim_message_text)).getText().toString().contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void hallShowsAnotherUsersMessageAndSendsOnesOwn() {
        String roomId = enterHall();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its message list can be found on the
        // next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, HomeHallFragment.newInstance()).commitNow();
        RecyclerView list = activity.findViewById(R.id.nim_message_list);

        NimSession other = NimServer.newClient();
        other.login(new LoginInfo("100002", "token"));
        List<ChatRoomMessage> received = new ArrayList<>();
        // The second client records every chat-room message it receives, which lets the test
        // confirm what the app actually sent.
        other.getService(ChatRoomServiceObserver.class).observeReceiveMessage((Observer<List<ChatRoomMessage>>) received::addAll, true);
        other.getService(ChatRoomService.class).enterChatRoomEx(new EnterChatRoomData(roomId), 3);
        until(() -> NimServer.chatRoomAccounts(roomId).contains("100002"));
        other.getService(ChatRoomService.class).sendMessage(ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, "大家好呀"), false);
        until(() -> shows(list, "大家好呀"));

        ((EditText) activity.findViewById(R.id.nim_message_input)).setText("欢迎欢迎");
        activity.findViewById(R.id.nim_message_send).performClick();
        until(() -> shows(list, "欢迎欢迎") && received.stream().anyMatch(m -> "欢迎欢迎".equals(m.getContent())));
        // The copy the other client got must come from account 100001, the signed-in user.
        assertEquals("100001", received.stream().filter(m -> "欢迎欢迎".equals(m.getContent())).findFirst().get().getFromAccount());
    }

    /** The main screen signed in as the user, on the hall tab once the hall (and its rules) are in. */
    private static OriginalMainActivity hallTab(String account, String password, String uid) {
        CoreManager.getCore(IAuthCore.class).login(account, password);
        until(() -> CoreManager.getCore(IAuthCore.class).isLogin());
        OriginalMainActivity main = Robolectric.buildActivity(OriginalMainActivity.class).setup().get();
        // The main screen joins hall room 9001 by itself after sign-in; tab 1 is opened only once
        // the user's uid is listed there.
        until(() -> NimServer.chatRoomAccounts("9001").contains(uid));
        ((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(1).performClick();
        until(() -> main.findViewById(R.id.nim_message_input) != null);
        return main;
    }

    /** Sends text from the hall's input; the toast it brought, if any. */
    private static String send(OriginalMainActivity main, String text) {
        // Resetting first means a null result really means this send raised no toast, not that an
        // older one was returned.
        ShadowToast.reset();
        ((EditText) main.findViewById(R.id.nim_message_input)).setText(text);
        main.findViewById(R.id.nim_message_send).performClick();
        // idle runs what the click posted, so a refusal toast is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** A hall ban on the server for that user until end (ms); returns end. */
    private static long ban(long uid, long end) {
        JsonObject ban = new JsonObject();
        ban.addProperty("uid", uid);
        ban.addProperty("forbiddenEndTime", end);
        TestServers.server().store.insert("hallLimits", ban);
        return end;
    }

    @After
    public void endNoSpeakTime() {
        // HallChatRoomManage keeps the ban end on its shared instance; zeroing it stops a ban from
        // one test refusing messages in the next.
        HallChatRoomManage.getInstance().setmForbiddenEndTime(0);
    }

    /** The seed rules (60 characters, 5 s apart): too long and too soon are refused, a good one goes out; a sender's menu shows the nick. */
    @Test
    public void hallRefusesTooLongAndTooSoonAndTheMenuShowsTheSendersNick() {
        OriginalMainActivity main = hallTab("13800000001", "123456", "100001");
        NimSession other = NimServer.newClient();
        other.login(new LoginInfo("100002", "token"));
        List<ChatRoomMessage> received = new ArrayList<>();
        other.getService(ChatRoomServiceObserver.class).observeReceiveMessage((Observer<List<ChatRoomMessage>>) received::addAll, true);
        other.getService(ChatRoomService.class).enterChatRoomEx(new EnterChatRoomData("9001"), 3);
        until(() -> NimServer.chatRoomAccounts("9001").contains("100002"));

        // 61 characters is one over the 60 limit. The send is repeated until the refusal appears,
        // since the rules may not be in when the tab first opens.
        until(() -> "发言不能超过60个字~".equals(send(main, "长".repeat(61))));
        // Null means no toast: the message went out, which also starts the 5 s interval.
        assertNull(send(main, "大家好"));
        until(() -> received.stream().anyMatch(m -> "大家好".equals(m.getContent())));
        // Sent straight after, this message falls inside that interval, so it must be refused and
        // must not reach the other client.
        assertEquals("发言太快了，请5秒后再发~", send(main, "再来一条"));
        assertTrue(received.stream().noneMatch(m -> "再来一条".equals(m.getContent())));

        RecyclerView list = main.findViewById(R.id.nim_message_list);
        other.getService(ChatRoomService.class).sendMessage(ChatRoomMessageBuilder.createChatRoomTextMessage("9001", "我是阿豆"), false);
        until(() -> shows(list, "我是阿豆"));
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.nim_message_text);
            if (row.getText().toString().contains("我是阿豆")) {
                // Tapping the text of the other user's message opens MicAvatarDialog for its
                // sender.
                row.performClick();
            }
        }
        until(() -> ShadowDialog.getLatestDialog() instanceof MicAvatarDialog && ShadowDialog.getLatestDialog().isShowing());
        ArrayList<View> title = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(title, "阿豆", View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches by containment, so exactly one view in the dialog holds the
        // nick.
        assertEquals(1, title.size());
    }

    /** A ban until an end time refuses with its tip until then; after it, a user below the grade is refused for the level. */
    @Test
    public void banRefusesUntilItsEndThenTheLevelRuleApplies() {
        // The ban ends 3000 ms from now, and the user signs in while it is active.
        long end = ban(100003, System.currentTimeMillis() + 3000);
        OriginalMainActivity main = hallTab("888888", "abc123", "100003");
        until(() -> "您已被禁言~".equals(send(main, "你好")));
        until(() -> System.currentTimeMillis() > end);
        // With the ban over, the next refusal is the level rule: this user is below level 1.
        assertEquals("等级达到1级才能在大厅发言~", send(main, "你好"));
    }

    /** The next start of that screen, opened (earlier starts of others are passed over). */
    private static <T extends Activity> T openStarted(Class<T> screen) {
        Intent[] found = new Intent[1];
        until(() -> {
            // A one-element array lets the lambda keep what it found; intents for other screens
            // are consumed and dropped while searching.
            for (Intent next; found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return Robolectric.buildActivity(screen, found[0]).setup().get();
    }

    /** Profile tab, settings, 退出登录, then the next user signs in on the sign-in screen that opens. */
    private static void signOutThenIn(OriginalMainActivity main, String phone, String password, String uid) {
        ((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(3).performClick();
        // Tab 3 opens the profile page, whose settings icon appears once the page is built.
        until(() -> main.findViewById(R.id.iv_setting) != null);
        main.findViewById(R.id.iv_setting).performClick();
        openStarted(SettingActivity.class).findViewById(R.id.btn_login_out).performClick();
        LoginActivity login = openStarted(LoginActivity.class);
        // Logging out is confirmed before typing, so the sign-in below is a fresh one.
        until(() -> !CoreManager.getCore(IAuthCore.class).isLogin());
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // The sign-in is complete when the login screen finishes and the new uid has joined room
        // 9001; the hall tab is then reopened.
        until(() -> login.isFinishing() && NimServer.chatRoomAccounts("9001").contains(uid));
        ((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(1).performClick();
    }

    /** A ban is its user's: the next user who signs in on the phone may speak, the banned one signing in again may not. */
    @Test
    public void banStaysWithItsUserAcrossSignOutAndSignIn() {
        // A ban of 600 000 ms, ten minutes, outlasts the whole test.
        ban(100002, System.currentTimeMillis() + 600_000);
        OriginalMainActivity main = hallTab("13800000002", "654321", "100002");
        // Sent before the sign-in's status check answers, it would go out and start the 5 s interval.
        until(() -> "您已被禁言~".equals(HallChatRoomManage.getInstance().speakRefusal(12, "", 0)));
        until(() -> "您已被禁言~".equals(send(main, "我被禁言了吗")));

        // Another account on the same app must be able to speak: no toast, and the other client
        // receives the text.
        signOutThenIn(main, "13800000001", "123456", "100001");
        NimSession other = NimServer.newClient();
        other.login(new LoginInfo("100003", "token"));
        List<ChatRoomMessage> received = new ArrayList<>();
        other.getService(ChatRoomServiceObserver.class).observeReceiveMessage((Observer<List<ChatRoomMessage>>) received::addAll, true);
        other.getService(ChatRoomService.class).enterChatRoomEx(new EnterChatRoomData("9001"), 3);
        until(() -> NimServer.chatRoomAccounts("9001").contains("100003"));
        assertNull(send(main, "换我来说"));
        until(() -> received.stream().anyMatch(m -> "换我来说".equals(m.getContent())));

        // Signing back in as 100002 brings the refusal back, because the ban is held on the server
        // for that uid.
        signOutThenIn(main, "13800000002", "654321", "100002");
        until(() -> "您已被禁言~".equals(send(main, "我又来了")));
    }
}
