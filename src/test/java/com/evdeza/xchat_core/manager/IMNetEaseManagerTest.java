/*
 * Runs IMNetEaseManager's chat-room streams against NimServer. Before each test, the app signs in
 * as 100001 and enters room 5001, which was created with 100002. The tests then have a second
 * NimSession send a text, have the server kick 100001, or round-trip an attachment through
 * CustomAttachParser. until is the polling helper for all of these waits.
 */
package com.evdeza.xchat_core.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.im.custom.bean.CustomAttachParser;
import com.evdeza.xchat_core.im.custom.bean.UpdateUserAttachment;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.feiyou666.tangdou.AppTestRunner;
import com.google.gson.Gson;
import com.netease.nimlib.NimServer;
import com.netease.nimlib.NimSession;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The room's IM streams, as a member signed in to the app sees them. */
@RunWith(AppTestRunner.class)
public class IMNetEaseManagerTest {
    private static final String ROOM_ID = "5001";

    /**
     * Polls for up to 10 seconds, idling the main looper on each turn so posted callbacks run, and
     * yielding to background threads. The final assertTrue fails the test when the condition is
     * still false at the deadline.
     */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Before
    public void enterRoomAsSignedInUser() {
        // The app must be signed in before it enters, so login completes first.
        CoreManager.getCore(IAuthCore.class).login("13800000001", "123456");
        until(() -> CoreManager.getCore(IAuthCore.class).isLogin());
        NimServer.createChatRoom(ROOM_ID, "100002");
        // mCurrentRoomInfo is set before entering, so the manager's streams have the room id of
        // 5001.
        AvRoomDataManager.get().mCurrentRoomInfo = new Gson().fromJson("{\"roomId\":" + ROOM_ID + "}", RoomInfo.class);
        NIMClient.getService(ChatRoomService.class).enterChatRoomEx(new EnterChatRoomData(ROOM_ID), 3);
        // Entry is confirmed by the server's member list, not by a callback.
        until(() -> NimServer.chatRoomAccounts(ROOM_ID).contains("100001"));
    }

    /**
     * A separate client signed in as 100002, independent of the app's NIMClient, joins the same
     * room.
     */
    private NimSession otherMemberInRoom() {
        NimSession other = NimServer.newClient();
        other.login(new LoginInfo("100002", "token"));
        other.getService(ChatRoomService.class).enterChatRoomEx(new EnterChatRoomData(ROOM_ID), 3);
        until(() -> NimServer.chatRoomAccounts(ROOM_ID).contains("100002"));
        return other;
    }

    @Test
    public void messageOfOtherMemberReachesChatStream() {
        List<ChatRoomMessage> received = new ArrayList<>();
        // The list subscribes before the other member joins and sends, so it is listening when the
        // text arrives.
        IMNetEaseManager.get().getChatRoomMsgFlowable().subscribe(received::add);
        NimSession other = otherMemberInRoom();
        other.getService(ChatRoomService.class)
                .sendMessage(ChatRoomMessageBuilder.createChatRoomTextMessage(ROOM_ID, "大家好"), false);
        until(() -> received.stream().anyMatch(m -> "大家好".equals(m.getContent())));
        // The sender is checked as well as the text, to tell this message from any other with the
        // same content.
        assertEquals("100002", received.stream().filter(m -> "大家好".equals(m.getContent()))
                .findFirst().get().getFromAccount());
    }

    @Test
    public void kickOutReachesKickedMembersRoomStream() {
        List<RoomEvent> events = new ArrayList<>();
        IMNetEaseManager.get().getChatRoomEventObservable().subscribe(events::add);
        // The server removes 100001 with a manager kick and no extension, and the app's room event
        // stream must report it.
        NimServer.kickChatRoomMember(ROOM_ID, "100001",
                ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER, null);
        until(() -> events.stream().anyMatch(e -> e.getEvent() == RoomEvent.KICK_OUT_ROOM));
        RoomEvent kick = events.stream().filter(e -> e.getEvent() == RoomEvent.KICK_OUT_ROOM).findFirst().get();
        // The reason reaches the event unchanged, and the server no longer lists 100001 in the
        // room.
        assertEquals(ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER, kick.getReason().getReason());
        assertTrue(!NimServer.chatRoomAccounts(ROOM_ID).contains("100001"));
    }

    @Test
    public void packedAttachmentComesBackThroughParserAndUnknownTypeGivesNone() {
        UpdateUserAttachment attachment = new UpdateUserAttachment(35, 351);
        attachment.userInfo = new UserInfo();
        attachment.userInfo.setNick("糖豆小甜");
        // The attachment is packed with toJson and parsed back, so second and the nested nick must
        // survive the round trip.
        Object parsed = new CustomAttachParser().parse(attachment.toJson(false));
        assertTrue(parsed instanceof UpdateUserAttachment);
        assertEquals(351, ((UpdateUserAttachment) parsed).getSecond());
        assertEquals("糖豆小甜", ((UpdateUserAttachment) parsed).userInfo.getNick());
        // A first value the parser does not know gives null, not an exception.
        assertNull(new CustomAttachParser().parse("{\"first\":999,\"second\":1}"));
    }
}
