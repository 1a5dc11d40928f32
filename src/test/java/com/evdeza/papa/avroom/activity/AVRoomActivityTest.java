/*
 * Drives the voice-room screens under Robolectric against the IM server object and the test
 * servers' store, checking both what the user sees and what the server keeps. Each test signs in
 * through the app's auth core, opens a room through the intent the app itself starts (open,
 * openPk, launchNextStarted), then waits with until, which advances the main looper in 20 ms
 * steps, for views, store rows or IM messages to change. Other users are separate IM clients made
 * by member, each collecting what it receives into a list. Every launched screen goes into OPENED,
 * so leaveRooms, run before and after each test, can destroy them and clear the shared room
 * singletons.
 */
package com.evdeza.papa.avroom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdeza.papa.avroom.AvRoomUserMenus;
import com.evdeza.papa.avroom.adapter.MessageItem;
import com.evdeza.papa.avroom.treasurebox.TreePlantingActivity;
import com.evdeza.papa.common.widget.dialog.ActionSheetDialog;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.bean.RoomMessageInfo;
import com.evdeza.xchat_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.evdeza.xchat_core.im.custom.bean.CustomAttachment;
import com.evdeza.xchat_core.im.custom.bean.MicPositionChangeAttachment;
import com.evdeza.xchat_core.im.custom.bean.RoomTipAttachment;
import com.evdeza.xchat_core.im.custom.bean.UnifiedAttachment;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.MicApiInfoManager;
import com.evdeza.xchat_core.manager.UserInfoCacheManager;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.feiyou666.tangdou.AppTestRunner;
import com.feiyou666.tangdou.R;
import com.google.gson.JsonObject;
import com.netease.nimlib.NimServer;
import com.netease.nimlib.NimSession;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.Auth;
import stubserver.TestServers;

/** The voice room as its users reach it: owner, members on mics, chat, password and the blacklist. */
@RunWith(AppTestRunner.class)
public class AVRoomActivityTest {

    /** Runs the main looper, its clock going as a phone's does, until the condition holds (10 s at most). */
    static void until(BooleanSupplier condition) {
        // The deadline is wall-clock time, so a slow machine gets fewer loops rather than more.
        // Each loop advances simulated time by 20 ms, so posted delays and polls fire as they
        // would on a device. Thread.yield gives other threads a chance to run between steps.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.yield();
        }
        // The condition is evaluated once more after the loop. A timeout therefore fails the test
        // here instead of returning quietly, and a condition that became true on the last pass
        // still counts.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Logs in through the app's own auth core and waits until it reports a session, so that later
     * room calls are made as that user.
     */
    static void signIn(String phone, String password) {
        CoreManager.getCore(IAuthCore.class).login(phone, password);
        until(() -> CoreManager.getCore(IAuthCore.class).isLogin());
    }

    /**
     * Static, so it outlives a single test. leaveRooms must empty it, or screens from an earlier
     * test would be destroyed again and could still react to events.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        // setup() drives the screen through create, start and resume, so its views exist when the
        // caller gets it back. The controller is kept so that leaveRooms can destroy the screen
        // later.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    /** Opens the room of roomUid as the app does (AVRoomActivity.start). */
    static AVRoomActivity open(long roomUid) {
        // Robolectric records the intent passed to start instead of launching it. The next line
        // pops that intent and launches it, so the extras the app puts in are part of what is
        // tested. getNextStartedActivity removes the intent from the queue, so each intent can be
        // taken only once.
        AVRoomActivity.start(RuntimeEnvironment.getApplication(), roomUid);
        return launch(AVRoomActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    static String seatNick(Activity activity, int seatId) {
        // Yields null rather than throwing while the seat view or its nick label is not there yet.
        // This lets tests poll with until before the room has loaded.
        TextView nick = activity.findViewById(seatId) == null ? null : activity.findViewById(seatId).findViewById(R.id.tv_mic_nick);
        return nick == null ? null : nick.getText().toString();
    }

    /** Another user's app in the room's IM chat room, collecting what it receives. */
    static NimSession member(String account, List<ChatRoomMessage> received) {
        // Uses chat room "5001", the one whose messages reach room 100001's message view in these
        // tests. The PK room test passes "5003" through the three-argument form.
        return member(account, "5001", received);
    }

    static NimSession member(String account, String roomId, List<ChatRoomMessage> received) {
        NimSession member = NimServer.newClient();
        // Each client logs in under its own account with a fixed token and is independent of the
        // signed-in app user.
        member.login(new LoginInfo(account, "token"));
        // The observer is registered before entering, so nothing sent after entry is missed. Each
        // delivered batch is appended as a whole.
        member.getService(ChatRoomServiceObserver.class).observeReceiveMessage(received::addAll, true);
        member.getService(ChatRoomService.class).enterChatRoomEx(new EnterChatRoomData(roomId), 0);
        // Waits until the server lists the account in the room. Only after that do messages sent
        // by the test reach this client.
        until(() -> NimServer.chatRoomAccounts(roomId).contains(account));
        return member;
    }

    /** The user's app calling the server (a form post with the user's uid and ticket); the answer's envelope. */
    static String callServer(long uid, String path, String form) throws IOException {
        // Issues the ticket directly in the server's store for uid, so no login is needed. The uid
        // and ticket are appended to the form, as the app's own requests carry them.
        String ticket = Auth.issueTicket(TestServers.server().store, uid);
        HttpURLConnection connection = (HttpURLConnection) new URL(TestServers.server().baseUrl() + path).openConnection();
        // setDoOutput makes the request a POST, and the form is sent as UTF-8 bytes.
        connection.setDoOutput(true);
        connection.getOutputStream().write((form + "&uid=" + uid + "&ticket=" + ticket).getBytes(StandardCharsets.UTF_8));
        // getInputStream throws on an HTTP error status, so a failed call surfaces as an
        // IOException, not as an envelope.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static boolean inRoom(long roomUid, long uid) {
        // Holds the store's monitor, as charmCleared does, so the membership rows are read only
        // while no server thread holds that same lock.
        synchronized (TestServers.server().store) {
            // True when any membership row of uid names roomUid. A user with no rows gives false.
            return TestServers.server().store.findAll("roomMembers", "uid", uid).stream()
                    .anyMatch(row -> row.get("roomUid").getAsLong() == roomUid);
        }
    }

    /** Every charm row of the room is 0 (read under the server's lock). */
    private static boolean charmCleared(stubserver.Store store, long roomUid) {
        synchronized (store) {
            // allMatch is true for an empty stream, so a room with no charm rows counts as
            // cleared.
            return store.findAll("roomCharm", "roomUid", roomUid).stream().allMatch(row -> row.get("charisma").getAsLong() == 0);
        }
    }

    /** The screens opened and the room state go, so that nothing of one test reaches the next. */
    @Before
    @After
    public void leaveRooms() {
        // Destroying runs each screen's teardown, so it stops responding to IM and core events.
        // Clearing the list afterwards keeps the second call (from @After and then the next
        // @Before) from destroying the same screens again.
        OPENED.forEach(ActivityController::destroy);
        OPENED.clear();
        // The mic poll and AvRoomDataManager are singletons that outlive the screens. Resetting
        // them gives assertNull on mCurrentRoomInfo in later tests a clean start.
        MicApiInfoManager.getInstance().stopPollingMic();
        AvRoomDataManager.get().mCurrentRoomInfo = null;
        AvRoomDataManager.get().mMicQueueMemberMap.clear();
    }

    @Test
    public void openingRoomShowsTitleSeatsAndOwnerOnFirstSeat() {
        signIn("13800000001", "123456");
        AVRoomActivity activity = open(100001);
        // The owner's seat nick appears only after the room info has loaded, so it gates the
        // checks that follow.
        until(() -> "糖豆小甜".equals(seatNick(activity, R.id.mic_owner)));
        assertEquals("糖豆小甜的房间", ((TextView) activity.findViewById(R.id.tv_room_title)).getText().toString());
        assertEquals("1号麦", seatNick(activity, R.id.mic_show_first));
        assertEquals("8号麦", seatNick(activity, R.id.mic_show_eighth));
        JsonObject room = TestServers.server().store.find("rooms", "uid", 100001);
        // The server's mics array is indexed by position plus one. Index 0 is position -1, the
        // owner's seat. clearingCharmResetsTheTeamTotals builds the array that way, from positions
        // -1 to 7.
        assertEquals(100001, room.getAsJsonArray("mics").get(0).getAsJsonObject().get("uid").getAsLong());
    }

    @Test
    public void takingMicPutsUserOnSeatForOtherMemberToo() {
        signIn("13800000002", "654321");
        AVRoomActivity activity = open(100001);
        until(() -> seatNick(activity, R.id.mic_show_first) != null);
        List<ChatRoomMessage> received = new ArrayList<>();
        // A second member joins before the tap so that it is already in the chat room when the mic
        // change is broadcast.
        member("100003", received);
        // A plain member tapping the first seat's mic area takes that mic with no menu in between.
        activity.findViewById(R.id.mic_show_first).findViewById(R.id.micro_layout).performClick();
        until(() -> "阿豆".equals(seatNick(activity, R.id.mic_show_first)));
        // The first seat is mic position 0. The broadcast must list position 0 with user "100002",
        // the signed-in account.
        until(() -> received.stream().anyMatch(message -> message.getAttachment() instanceof MicPositionChangeAttachment
                && ((MicPositionChangeAttachment) message.getAttachment()).list.stream()
                .anyMatch(mic -> mic.micPosition == 0 && "100002".equals(mic.userId))));
        JsonObject room = TestServers.server().store.find("rooms", "uid", 100001);
        // Position 0 is stored at index 1 (position plus one).
        assertEquals(100002, room.getAsJsonArray("mics").get(1).getAsJsonObject().get("uid").getAsLong());
    }

    @Test
    public void chatMessageOfOtherMemberReachesMessageView() {
        signIn("13800000001", "123456");
        AVRoomActivity activity = open(100001);
        until(() -> activity.findViewById(R.id.message_view) != null);
        NimSession other = member("100002", new ArrayList<>());
        other.getService(ChatRoomService.class).sendMessage(ChatRoomMessageBuilder.createChatRoomTextMessage("5001", "大家好"), false);
        // The message view is a container whose first child is the RecyclerView. Its adapter data
        // holds MessageItem rows, each wrapping the chat message.
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) activity.findViewById(R.id.message_view)).getChildAt(0);
        until(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().stream()
                .anyMatch(item -> "大家好".equals(((MessageItem) item).message.getContent())));
    }

    /**
     * The room's notice shows on entering; the list, taken off the screen and put back, still shows what comes,
     * each new message in view of its reader at the end.
     */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void roomNoticeShowsAndListTakesMessagesAfterBeingPutBack() {
        // The qualifiers fix the screen size, so which rows fit on screen and the list's height
        // are the same on every run.
        signIn("13800000001", "123456");
        AVRoomActivity activity = open(100001);
        until(() -> activity.findViewById(R.id.message_view) != null);
        RecyclerView list = messageList(activity);
        // rows also scrolls the list to its end, so the notice must be in a row actually on
        // screen, not only in the adapter data.
        until(() -> !rows(list, message -> "欢迎来玩，文明聊天".equals(message.getContent())).isEmpty());
        View messageView = activity.findViewById(R.id.message_view);
        android.view.ViewGroup parent = (android.view.ViewGroup) messageView.getParent();
        int index = parent.indexOfChild(messageView);
        // Removing and re-adding the view at the same index detaches and re-attaches the list. The
        // rest of the test then checks that the screen still feeds it.
        parent.removeView(messageView);
        parent.addView(messageView, index);
        NimSession other = member("100002", new ArrayList<>());
        // One text entry of type 1 inside a unified attachment. The row must show its text in
        // tv_content.
        RoomMessageInfo entry = new RoomMessageInfo();
        entry.type = 1;
        entry.text = new RoomMessageInfo.Text();
        entry.text.text = "恭喜阿豆";
        entry.text.color = "";
        entry.text.size = 12;
        UnifiedAttachment unified = new UnifiedAttachment(28, 281, 0);
        unified.msgList = java.util.Collections.singletonList(entry);
        send(other, unified);
        until(() -> rows(list, message -> message.getAttachment() instanceof UnifiedAttachment).stream()
                .anyMatch(row -> "恭喜阿豆".equals(((TextView) row.findViewById(R.id.tv_content)).getText().toString())));
        // Eight plain messages in turn. After each one, the last adapter item must be that message
        // and its row's bottom must lie within the list's height. With 8 items, last is count - 1,
        // and row.getBottom() <= list.getHeight() means the row is not cut off, so the list keeps
        // following new messages.
        for (int i = 0; i < 8; i++) {
            String text = "第" + i + "条";
            other.getService(ChatRoomService.class).sendMessage(ChatRoomMessageBuilder.createChatRoomTextMessage("5001", text), false);
            until(() -> {
                int last = list.getAdapter().getItemCount() - 1;
                View row = list.getLayoutManager().findViewByPosition(last);
                return row != null && row.getBottom() <= list.getHeight()
                        && text.equals(((MessageItem) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(last)).message.getContent());
            });
        }
    }

    /**
     * A row the list reuses, read at the list's end, shows only its own message: no hidden line, no
     * other sender's name, nameplates, taillight or colour (a profile with props, with a bad colour, without
     * props, none at all).
     */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void reusedRowsShowOnlyTheirOwnMessageAndSender() {
        stubserver.Store store = TestServers.server().store;
        // User 100002 gets props: two nameplates, a taillight and a colour. Rows of other senders
        // must never show these when they reuse its views.
        store.find("users", "uid", 100002).add("propInfo", new com.google.gson.Gson().fromJson("{\"nameplateUrl\":"
                + "[\"files/np1.png\",\"files/np2.png\"],\"taillightUrl\":\"files/tail.png\",\"color\":\"#FF0000\"}", JsonObject.class));
        // A user whose prop colour is not a parseable colour string. The row must still fall back
        // to the default text colour.
        JsonObject badColour = new com.google.gson.Gson().fromJson("{\"uid\":100004,\"nick\":\"糖糖\",\"propInfo\":{\"color\":\"red1\"}}", JsonObject.class);
        store.insert("users", badColour);
        signIn("13800000001", "123456");
        for (String uid : new String[]{"100002", "100003"}) { // profiles an earlier test may have left cached
            UserInfoCacheManager.getInstance().requestUpdateUserInfo(uid);
            // The comparison demands props for 100002 and none for 100003. For "100002" the right
            // side is true, so propInfo must be non-null; for "100003" it must be null.
            until(() -> UserInfoCacheManager.getInstance().getHttpCacheUserInfo(uid) != null
                    && (UserInfoCacheManager.getInstance().getHttpCacheUserInfo(uid).propInfo != null) == uid.equals("100002"));
        }
        AVRoomActivity activity = open(100001);
        // Waits for both the list and the current room info before any message is sent.
        until(() -> activity.findViewById(R.id.message_view) != null && AvRoomDataManager.get().mCurrentRoomInfo != null);
        RecyclerView list = messageList(activity);
        NimSession decorated = member("100002", new ArrayList<>());

        RoomQueueMsgAttachment invite = new RoomQueueMsgAttachment(8, 81);
        invite.uid = 100003;
        send(decorated, invite);
        // A queue attachment from the decorated sender arrives first, so its row is among the rows
        // the list can later reuse.
        until(() -> !rows(list, message -> message.getAttachment() instanceof RoomQueueMsgAttachment).isEmpty());
        // Twelve tips with distinct nicks, more than the asserted minimum of three visible rows,
        // so tip rows are recycled while the list scrolls.
        for (int i = 0; i < 12; i++) {
            RoomTipAttachment tip = new RoomTipAttachment(2, 21);
            tip.setNick("阿豆" + i);
            send(decorated, tip);
        }
        until(() -> rows(list, message -> message.getAttachment() instanceof RoomTipAttachment).size() > 3);
        for (View row : rows(list, message -> message.getAttachment() instanceof RoomTipAttachment)) {
            // Each tip row on screen must keep its content visible after recycling.
            assertEquals(View.VISIBLE, row.findViewById(R.id.tv_content).getVisibility());
        }

        // Three kinds of plain sender: 100004 with a bad colour, 100003 with no props, and 100005,
        // for which this test stores no profile.
        for (String account : new String[]{"100004", "100003", "100005"}) {
            NimSession other = member(account, new ArrayList<>());
            // The decorated sender and the plain one each send 8 messages. Rows that showed the
            // decorated sender are then reused for the plain one's messages.
            for (NimSession sender : new NimSession[]{decorated, other}) {
                for (int i = 0; i < 8; i++) {
                    sender.getService(ChatRoomService.class).sendMessage(
                            ChatRoomMessageBuilder.createChatRoomTextMessage("5001", account + sender.getAccount() + i), false);
                }
                String sent = account + sender.getAccount(); // all in (a new sender's in any order), the last row on screen
                List<?> data = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
                // For account "100004" and sender "100002", the prefix is "100004100002" and the
                // messages run "1000041000020" to "1000041000027". All 8 must be in the data, and
                // the row of the last data item must be on screen.
                until(() -> data.stream().filter(item -> String.valueOf(((MessageItem) item).message.getContent()).startsWith(sent)).count() == 8
                        && !rows(list, message -> message == ((MessageItem) data.get(data.size() - 1)).message).isEmpty());
            }
            for (View row : rows(list, message -> account.equals(message.getFromAccount()))) {
                // The row must not carry over the decorated sender's nick. The earlier tips used
                // the prefix of that nick.
                assertTrue(!((TextView) row.findViewById(R.id.tv_name)).getText().toString().startsWith("阿豆"));
                assertEquals(View.GONE, row.findViewById(R.id.simple_name_plate_first).getVisibility());
                assertEquals(View.GONE, row.findViewById(R.id.simple_name_plate_second).getVisibility());
                assertEquals(View.GONE, row.findViewById(R.id.simple_taillight).getVisibility());
                // The message text has the default colour, not the #FF0000 from the decorated
                // sender's props and not a colour parsed from "red1".
                assertEquals(0xCCFFFFFF, ((TextView) row.findViewById(R.id.tv_message)).getCurrentTextColor());
            }
        }
    }

    private static RecyclerView messageList(Activity activity) {
        // The same child-zero lookup that other tests do inline.
        return (RecyclerView) ((android.view.ViewGroup) activity.findViewById(R.id.message_view)).getChildAt(0);
    }

    private static void send(NimSession sender, CustomAttachment attachment) {
        // Custom messages always go to chat room "5001". The PK room tests do not use this helper.
        sender.getService(ChatRoomService.class).sendMessage(ChatRoomMessageBuilder.createChatRoomCustomMessage("5001", attachment), false);
    }

    /** The rows on screen whose message matches, the list scrolled to its end as its reader does. */
    private static List<View> rows(RecyclerView list, java.util.function.Predicate<ChatRoomMessage> matches) {
        // Starts a scroll only when the list is idle and not empty, so polling from until does not
        // restart a scroll already in progress. As until advances the looper, repeated calls
        // settle at the last row.
        if (list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && list.getAdapter().getItemCount() > 0) {
            list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        }
        List<View> found = new ArrayList<>();
        List<?> data = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        // Only attached children are checked, meaning rows on screen. The bounds check skips
        // children with no adapter position (-1), such as rows being removed.
        for (int i = 0; i < list.getChildCount(); i++) {
            int position = list.getChildAdapterPosition(list.getChildAt(i));
            if (position >= 0 && position < data.size() && matches.test(((MessageItem) data.get(position)).message)) {
                found.add(list.getChildAt(i));
            }
        }
        return found;
    }

    @Test
    public void lockedRoomAsksPasswordAndRefusesWrongOne() {
        signIn("13800000001", "123456");
        AVRoomActivity activity = open(100002);
        // Room 100002 asks for a password. The dialog exists only once the screen has learned
        // that.
        until(() -> activity.inputPwdDialog != null && activity.inputPwdDialog.getDialog() != null);
        EditText password = activity.inputPwdDialog.getDialog().findViewById(R.id.et_room_pwd);
        // The first attempt must be refused. No room info is stored and no membership row is
        // written, and the screen stays open so the user can try again.
        password.setText("1234");
        activity.inputPwdDialog.getDialog().findViewById(R.id.btn_pwd_ok).performClick();
        until(() -> "房间密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AvRoomDataManager.get().mCurrentRoomInfo);
        assertTrue(!inRoom(100002, 100001) && !activity.isFinishing());
        // The second attempt, with the password the test expects to work, must produce both the
        // room info and the server-side membership.
        password.setText("8888");
        activity.inputPwdDialog.getDialog().findViewById(R.id.btn_pwd_ok).performClick();
        until(() -> AvRoomDataManager.get().mCurrentRoomInfo != null && inRoom(100002, 100001));
    }

    @Test
    public void memberPutInBlacklistLeavesRoomAndCannotComeBack() throws IOException {
        signIn("13800000002", "654321");
        AVRoomActivity activity = open(100001);
        // The screen must show the room and the server must list the member before the
        // blacklisting starts.
        until(() -> seatNick(activity, R.id.mic_owner) != null && inRoom(100001, 100002));
        NimSession owner = member("100001", new ArrayList<>());
        // The owner blacklists the member through the HTTP API. Success is read from the envelope
        // text, which must contain code 200.
        assertTrue(callServer(100001, "room/black/add", "roomUid=100001&targetUid=100002").contains("\"code\":200"));
        // The owner's client then sends a queue attachment naming uid 100002. Receiving it must
        // close the member's screen, take the member out of the IM room and clear the room data.
        RoomQueueMsgAttachment told = new RoomQueueMsgAttachment(18, 182);
        told.uid = 100002;
        owner.getService(ChatRoomService.class).sendMessage(ChatRoomMessageBuilder.createChatRoomCustomMessage("5001", told), false);
        until(activity::isFinishing);
        until(() -> !NimServer.chatRoomAccounts("5001").contains("100002"));
        assertNull(AvRoomDataManager.get().mCurrentRoomInfo);
        // Reopening must end at once, with a toast whose text contains "拉黑".
        AVRoomActivity again = open(100001);
        until(again::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("拉黑"));
    }

    @Test
    public void ownerPuttingMemberInBlacklistSeesItInOwnMessageList() {
        signIn("13800000001", "123456");
        AVRoomActivity activity = open(100001);
        until(() -> activity.findViewById(R.id.message_view) != null && AvRoomDataManager.get().mCurrentRoomInfo != null);
        List<ChatRoomMessage> received = new ArrayList<>();
        member("100002", received);
        member("100003", new ArrayList<>());
        // The menu items' listeners are called directly, without showing the sheet. Each of the
        // two blacklistings must add exactly one queue attachment to the owner's own list.
        AvRoomUserMenus.createBlacklistItem(activity, "100002", "5001", "阿豆").listener.onClick();
        AvRoomUserMenus.createBlacklistItem(activity, "100003", "5001", "豆包").listener.onClick();
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) activity.findViewById(R.id.message_view)).getChildAt(0);
        until(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().stream()
                .filter(item -> ((MessageItem) item).message.getAttachment() instanceof RoomQueueMsgAttachment).count() == 2);
    }

    @Test
    public void privateMessageWhileInRoomLightsRoomsRedPoint() {
        signIn("13800000001", "123456");
        AVRoomActivity activity = open(100001);
        until(() -> activity.findViewById(R.id.iv_red_point) != null);
        // The peer logs into IM without entering the chat room, so the message it sends is a
        // private one.
        NimSession peer = NimServer.newClient();
        peer.login(new LoginInfo("100002", "token"));
        until(() -> "100002".equals(peer.getAccount()));
        peer.getService(MsgService.class).sendMessage(MessageBuilder.createTextMessage("100001", SessionTypeEnum.P2P, "在吗"), false);
        // The red point becomes visible on a private message even while the room screen is open.
        until(() -> activity.findViewById(R.id.iv_red_point).getVisibility() == View.VISIBLE);
    }

    /** The room's more menu: 种树 opens the tree screen (through the main screen) with the user's counts. */
    @Test
    public void moreMenuTreeItemOpensTheTreeWithTheUsersCounts() {
        signIn("13800000001", "123456");
        // The main screen must exist, because the tree screen is started through it.
        com.evdeza.papa.OriginalMainActivity main = launch(com.evdeza.papa.OriginalMainActivity.class, null);
        AVRoomActivity room = open(100001);
        until(() -> room.findViewById(R.id.iv_room_more) != null);
        room.findViewById(R.id.iv_room_more).performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof ActionSheetDialog);
        clickRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "种树");
        Intent[] tree = new Intent[1];
        until(() -> {
            // Intents started by the main screen are taken one at a time. Any that are not for the
            // tree screen are dropped until one is.
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(TreePlantingActivity.class.getName())) {
                tree[0] = next;
            }
            return tree[0] != null;
        });
        TreePlantingActivity screen = launch(TreePlantingActivity.class, tree[0]);
        // The water-drop count comes from the user's data on the server, shown once the screen has
        // loaded it.
        until(() -> "20".equals(((TextView) screen.findViewById(R.id.tv_water_drop)).getText().toString()));
    }

    /** PK room: the owner clears the charm values and the team totals read 0 : 0 on the screen and the server. */
    @Test
    public void clearingCharmResetsTheTeamTotals() {
        stubserver.Store store = TestServers.server().store;
        JsonObject room = store.find("rooms", "uid", 100003);
        com.google.gson.JsonArray mics = new com.google.gson.JsonArray();
        // Nine mic entries for positions -1 to 7. Position 0 holds 100001, position 4 holds
        // 100002, and the rest are empty (uid 0).
        for (int position = -1; position < 8; position++) {
            JsonObject mic = new JsonObject();
            mic.addProperty("micPosition", position);
            mic.addProperty("uid", position == 0 ? 100001 : position == 4 ? 100002 : 0);
            mics.add(mic);
        }
        room.add("mics", mics);
        // Charm 104 for 100001 and 60 for 100002. The screen's red total of 104 and blue total of
        // 60 show that position 0 counts for red and position 4 for blue.
        for (long[] charm : new long[][]{{100001, 104}, {100002, 60}}) {
            JsonObject row = new JsonObject();
            row.addProperty("roomUid", 100003);
            row.addProperty("uid", charm[0]);
            row.addProperty("charisma", charm[1]);
            store.insert("roomCharm", row);
        }
        // Signs in as the owner of room 100003, the only one allowed to clear the charm.
        signIn("888888", "abc123");
        PKRoomActivity pk = openPk(100003);
        until(() -> "红队 104".equals(text(pk, R.id.tv_red_charm)) && "蓝队 60".equals(text(pk, R.id.tv_blue_charm)));
        // Opens the charm popup, picks clear, then confirms in the alert dialog. The server rows
        // must reach 0.
        pk.findViewById(R.id.fl_charm_value_ranking).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_room_charm_value_clear).performClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> charmCleared(store, 100003));
        // The clock stands still from here, so the answer itself must reset the totals (not the next mic poll).
        long end = System.currentTimeMillis() + 3000;
        while (!"红队 0".equals(text(pk, R.id.tv_red_charm)) && System.currentTimeMillis() < end) {
            // idle() runs only tasks already due and does not move the clock, so no delayed poll
            // can fire here. The cap of 3 s is real time.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("红队 0", text(pk, R.id.tv_red_charm));
        assertEquals("蓝队 0", text(pk, R.id.tv_blue_charm));
    }

    private static String text(Activity screen, int id) {
        // Null when the screen has no such view, which keeps until conditions from throwing.
        TextView view = screen.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** 抱TA上麦: the owner taps an empty mic, picks a member from the list, and the invite reaches that member (both room kinds). */
    @Test
    public void ownerInvitesMemberUpOntoTheTappedMic() {
        // Each entry holds the owner's phone and password, the room uid and that room's chat room
        // id, one for each room kind.
        String[][] owners = {{"13800000001", "123456", "100001", "5001"}, {"888888", "abc123", "100003", "5003"}};
        for (String[] owner : owners) {
            // Clears the previous room before the second round, because the loop opens two rooms
            // in one test.
            leaveRooms();
            signIn(owner[0], owner[1]);
            long roomUid = Long.parseLong(owner[2]);
            Activity room = roomUid == 100001 ? open(roomUid) : openPk(roomUid);
            until(() -> seatNick(room, R.id.mic_show_first) != null && AvRoomDataManager.get().mCurrentRoomInfo != null);
            List<ChatRoomMessage> received = new ArrayList<>();
            member("100002", owner[3], received);
            // Adds a membership row for 100002 straight to the store, since member only enters the
            // IM chat room.
            JsonObject inRoom = new JsonObject();
            inRoom.addProperty("roomUid", roomUid);
            inRoom.addProperty("uid", 100002);
            TestServers.server().store.insert("roomMembers", inRoom);

            // The owner taps the second seat, which is mic position 1, and gets an action sheet
            // for it.
            room.findViewById(R.id.mic_show_second).findViewById(R.id.micro_layout).performClick();
            until(() -> ShadowDialog.getLatestDialog() instanceof ActionSheetDialog);
            clickRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "抱TA上麦");
            // The invite screen is started for a result. It is launched by hand here, and its
            // result is passed back to the room screen below.
            org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(room).getNextStartedActivityForResult();
            RoomInviteActivity invite = launch(RoomInviteActivity.class, asked.intent);
            RecyclerView list = invite.findViewById(R.id.recycler_view);
            until(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
            clickRow(list, "阿豆");
            shadowOf(room).receiveResult(asked.intent, shadowOf(invite).getResultCode(), shadowOf(invite).getResultIntent());
            // The member must receive a queue attachment whose second value is 81, with uid 100002
            // and micPosition 1, the tapped seat.
            until(() -> received.stream().anyMatch(message -> message.getAttachment() instanceof RoomQueueMsgAttachment
                    && ((RoomQueueMsgAttachment) message.getAttachment()).getSecond() == 81
                    && ((RoomQueueMsgAttachment) message.getAttachment()).uid == 100002
                    && ((RoomQueueMsgAttachment) message.getAttachment()).micPosition == 1));
        }
    }

    /** The member invited up by the owner goes onto that mic: the server holds it and both sides see it. */
    @Test
    public void invitedMemberGoesUpOntoTheOwnersChosenMic() {
        signIn("13800000002", "654321");
        AVRoomActivity activity = open(100001);
        until(() -> seatNick(activity, R.id.mic_show_first) != null);
        List<ChatRoomMessage> received = new ArrayList<>();
        NimSession owner = member("100001", received);
        // An invite for position 2 from the owner's client. The third seat shows position 2, which
        // is stored at index 3 on the server.
        RoomQueueMsgAttachment invite = new RoomQueueMsgAttachment(8, 81);
        invite.uid = 100002;
        invite.micPosition = 2;
        owner.getService(ChatRoomService.class).sendMessage(ChatRoomMessageBuilder.createChatRoomCustomMessage("5001", invite), false);
        until(() -> "阿豆".equals(seatNick(activity, R.id.mic_show_third)));
        JsonObject room = TestServers.server().store.find("rooms", "uid", 100001);
        assertEquals(100002, room.getAsJsonArray("mics").get(3).getAsJsonObject().get("uid").getAsLong());
        until(() -> received.stream().anyMatch(message -> message.getAttachment() instanceof MicPositionChangeAttachment
                && ((MicPositionChangeAttachment) message.getAttachment()).list.stream()
                .anyMatch(mic -> mic.micPosition == 2 && "100002".equals(mic.userId))));
    }

    /** An .svga room background plays over the room's own colour, as in the other room screens. */
    @Test
    public void svgaBackgroundLeavesTheRoomsOwnColourBehindIt() {
        // The room's background is pointed at an .svga file in the app's assets, given as a file
        // URL.
        String svga = "file://" + new java.io.File("src/main/assets/gold_tree.svga").getAbsolutePath();
        TestServers.server().store.find("rooms", "uid", 100001).addProperty("backPic", svga);
        signIn("13800000001", "123456");
        AVRoomActivity activity = open(100001);
        com.opensource.svgaplayer.SVGAImageView background = activity.findViewById(R.id.svga_room_bg);
        until(() -> background.getDrawable() instanceof com.opensource.svgaplayer.SVGADrawable);
        // With the svga drawable set, the view's background must be absent or a fully transparent
        // ColorDrawable, so the room's colour behind it stays visible.
        assertTrue(background.getBackground() == null
                || ((android.graphics.drawable.ColorDrawable) background.getBackground()).getAlpha() == 0);
    }

    /** A closed room screen lets go of its music box: the player's events no longer reach it (both room kinds). */
    @Test
    public void closedRoomScreenNoLongerFollowsThePlayer() {
        String[][] owners = {{"13800000001", "123456", "100001"}, {"888888", "abc123", "100003"}};
        for (String[] owner : owners) {
            leaveRooms();
            signIn(owner[0], owner[1]);
            Activity room = "100001".equals(owner[2]) ? open(100001) : openPk(100003);
            // The music icon must be shown before it is tapped.
            until(() -> room.findViewById(R.id.icon_music_flag) != null && room.findViewById(R.id.icon_music_flag).isShown());
            View music = room.findViewById(R.id.icon_music_flag);
            music.performClick();
            // Closing the screen after the tap and then firing onMusicPlaying must leave the icon
            // without an animation. The assertion message names the room uid.
            leaveRooms();
            CoreManager.notifyClients(com.evdeza.xchat_core.player.IPlayerCoreClient.class, "onMusicPlaying",
                    new com.evdeza.xchat_core.player.bean.LocalMusicInfo("小星星", "/sdcard/小星星.mp3"));
            assertNull(owner[2], music.getAnimation());
        }
    }

    /** A PK room opened as the app does: the room screen hands it on to the PK screen. */
    static PKRoomActivity openPk(long roomUid) {
        AVRoomActivity first = open(roomUid);
        // For a PK room, the room screen finishes itself and starts the PK screen. That intent is
        // taken from the finished screen's shadow.
        until(first::isFinishing);
        return launch(PKRoomActivity.class, shadowOf(first).getNextStartedActivity());
    }

    /** Clicks the view under root that shows text, or the row of a list that holds it. */
    static void clickRow(View root, String text) {
        List<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches text views whose text contains the string, ignoring case.
        // The cast is only there to fit the ArrayList parameter.
        root.findViewsWithText((ArrayList<View>) (List<?>) found, text, View.FIND_VIEWS_WITH_TEXT);
        assertTrue(text, !found.isEmpty());
        View view = found.get(0);
        // Walks up to the nearest view with a click listener, or stops at a list row (a direct
        // child of a RecyclerView), whose clicks the adapter handles. The walk also ends at the
        // top of the hierarchy.
        while (view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView) && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The "my room" buttons: the room tab's enters the seed owner's room; a new user's opens a room of theirs. */
    @Test
    public void myRoomButtonsEnterOwnRoomAndOpenOneForANewUser() {
        signIn("13800000001", "123456");
        com.evdeza.papa.OriginalMainActivity main = launch(com.evdeza.papa.OriginalMainActivity.class, null);
        // The home button gets its listener only after the main screen has loaded, so tapping
        // earlier would do nothing.
        until(() -> main.findViewById(R.id.iv_home) != null && main.findViewById(R.id.iv_home).hasOnClickListeners());
        main.findViewById(R.id.iv_home).performClick();
        AVRoomActivity own = launchNextStarted();
        // The seed owner must end up in their own room, with the title loaded.
        until(() -> inRoom(100001, 100001) && "糖豆小甜的房间".equals(text(own, R.id.tv_room_title)));
        leaveRooms();

        // A new user is added to the store with no room of their own. Opening "my room" must
        // create the room and mark it valid.
        JsonObject user = new JsonObject();
        user.addProperty("uid", 300900);
        user.addProperty("phone", "13800000900");
        user.addProperty("password", "123456");
        user.addProperty("nick", "新豆");
        TestServers.server().store.insert("users", user);
        signIn("13800000900", "123456");
        // Waits until the session has switched to the new user before opening that user's room
        // screen.
        until(() -> CoreManager.getCore(IAuthCore.class).getCurrentUid() == 300900);
        com.evdeza.papa.home.activity.HomePersonalRoomActivity rooms = launch(com.evdeza.papa.home.activity.HomePersonalRoomActivity.class, null);
        rooms.findViewById(R.id.iv_mine_room).performClick();
        AVRoomActivity opened = launchNextStarted();
        until(() -> inRoom(300900, 300900) && "新豆的房间".equals(text(opened, R.id.tv_room_title)));
        assertTrue(TestServers.server().store.find("rooms", "uid", 300900).get("valid").getAsBoolean());
    }

    /** The room screen that the app started last (other screens started meanwhile are passed over). */
    private static AVRoomActivity launchNextStarted() {
        Intent[] room = new Intent[1];
        // Takes started intents one at a time and drops those for other screens. It stops at the
        // first one for AVRoomActivity, which is then launched.
        until(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(AVRoomActivity.class.getName())) {
                room[0] = next;
            }
            return room[0] != null;
        });
        return launch(AVRoomActivity.class, room[0]);
    }
}
