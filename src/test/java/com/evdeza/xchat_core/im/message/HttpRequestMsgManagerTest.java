/*
 * Tests HttpRequestMsgManager's fetch of chat-room messages by id. Ids are queued with
 * addRequestId, startRequest fetches them through the server's im/message/list route, and the
 * decrypted messages appear on IMNetEaseManager's chat-room flowable. Each test sets room 5001 as
 * current, subscribes a list to that flowable, seeds or routes the answers, and polls until the
 * expected senders arrive. The second test covers ids queued while a fetch runs or after a failed
 * one. The third covers an answer whose first payload does not decrypt.
 */
package com.evdeza.xchat_core.im.message;

import static com.evdeza.papa.ui.setting.SettingTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import com.evdeza.papa.utils.DesUtils;
import com.evdeza.xchat_core.im.custom.bean.UnifiedAttachment;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.feiyou666.tangdou.AppTestRunner;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.StubServer;
import stubserver.TestServers;

@RunWith(AppTestRunner.class)
public class HttpRequestMsgManagerTest {
    @Test
    public void fetchedMessagesAreDecryptedIntoChatStream() {
        // The current room is set to 5001, the roomId of the seeded row.
        AvRoomDataManager.get().mCurrentRoomInfo = new Gson().fromJson("{\"roomId\":5001}", RoomInfo.class);
        // The row's attach must parse into a UnifiedAttachment carrying uid 100002, as asserted
        // below.
        TestServers.server().store.insert("imMessages", JsonParser.parseString("{msgId:'h1',roomId:'5001',fromAccount:'100002',"
                + "attach:{first:29,second:291,data:{uid:100002,msgList:[{type:1,text:{text:'欢迎'}}]}}}").getAsJsonObject());
        List<ChatRoomMessage> received = new ArrayList<>();
        IMNetEaseManager.get().getChatRoomMsgFlowable().subscribe(received::add);
        HttpRequestMsgManager.getInstance().addRequestId("h1");
        HttpRequestMsgManager.getInstance().startRequest();
        // The fetch runs asynchronously, and the stream may carry other messages, so the wait and
        // the pick both filter for a UnifiedAttachment.
        waitUntil(() -> received.stream().anyMatch(m -> m.getAttachment() instanceof UnifiedAttachment));
        ChatRoomMessage message = received.stream().filter(m -> m.getAttachment() instanceof UnifiedAttachment).findFirst().get();
        assertEquals("100002", message.getFromAccount());
        assertEquals(100002, ((UnifiedAttachment) message.getAttachment()).uid);
    }

    /**
     * Shared payload: rows built by serve differ only in msgId and fromAccount.
     */
    private static final String ATTACH = "attach:{first:29,second:291,data:{uid:100002,msgList:[{type:1,text:{text:'欢迎'}}]}}";

    private static List<ChatRoomMessage> enterRoomAndListen() {
        AvRoomDataManager.get().mCurrentRoomInfo = new Gson().fromJson("{\"roomId\":5001}", RoomInfo.class);
        List<ChatRoomMessage> received = new ArrayList<>();
        IMNetEaseManager.get().getChatRoomMsgFlowable().subscribe(received::add);
        return received;
    }

    /**
     * The msgId also serves as fromAccount, so got(received, id) tells which fetched row reached
     * the stream.
     */
    private static void serve(String msgId) {
        TestServers.server().store.insert("imMessages", JsonParser.parseString("{msgId:'" + msgId
                + "',roomId:'5001',fromAccount:'" + msgId + "'," + ATTACH + "}").getAsJsonObject());
    }

    private static boolean got(List<ChatRoomMessage> received, String from) {
        return received.stream().anyMatch(m -> from.equals(m.getFromAccount()));
    }

    /**
     * The id must be queued before startRequest, which fetches what is queued.
     */
    private static void fetch(String msgId) {
        HttpRequestMsgManager.getInstance().addRequestId(msgId);
        HttpRequestMsgManager.getInstance().startRequest();
    }

    @Test
    public void idsQueuedDuringAFetchOrOfAFailedOneAreFetchedAfterIt() {
        List<ChatRoomMessage> received = enterRoomAndListen();
        serve("q1");
        serve("q2");
        fetch("q1");
        // q2 is queued right after q1's fetch starts, and both must still arrive.
        fetch("q2");
        waitUntil(() -> got(received, "q1") && got(received, "q2"));

        AtomicBoolean failed = new AtomicBoolean();
        // The route is replaced so the next fetch fails with 500 and raises the flag.
        TestServers.server().route("im/message/list", req -> {
            failed.set(true);
            throw new StubServer.ApiException(500, "服务器繁忙");
        });
        fetch("f1");
        waitUntil(failed::get);
        // reset restores the normal route and the seed data, which also drops the rows served
        // earlier, so f1 is served again before the retry.
        TestServers.server().reset();
        serve("f1");
        serve("f2");
        // Only f2 is queued here, so f1 arriving shows that the failed id was kept and fetched
        // with it.
        fetch("f2");
        waitUntil(() -> got(received, "f1") && got(received, "f2"));
    }

    @Test
    public void aPayloadThatDoesNotDecryptLeavesTheOthersOfItsAnswer() throws Exception {
        List<ChatRoomMessage> received = enterRoomAndListen();
        // The good payload is a DES-encrypted array holding one message from d2. The route answers
        // a payload that does not decrypt and then this one, whatever id was asked for.
        String good = DesUtils.encrypt("[{roomId:'5001',fromAccount:'d2'," + ATTACH + "}]");
        TestServers.server().route("im/message/list", req -> Arrays.asList("not-des", good));
        fetch("d1");
        waitUntil(() -> got(received, "d2"));
    }
}
