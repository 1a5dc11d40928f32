package com.evdeza.xchat_core.im.message;

import static com.evdeza.papa.ui.setting.SettingTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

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
import java.util.List;

import stubserver.TestServers;

@RunWith(AppTestRunner.class)
public class HttpRequestMsgManagerTest {
    @Test
    public void fetchedMessagesAreDecryptedIntoChatStream() {
        AvRoomDataManager.get().mCurrentRoomInfo = new Gson().fromJson("{\"roomId\":5001}", RoomInfo.class);
        TestServers.server().store.insert("imMessages", JsonParser.parseString("{msgId:'h1',roomId:'5001',fromAccount:'100002',"
                + "attach:{first:29,second:291,data:{uid:100002,msgList:[{type:1,text:{text:'欢迎'}}]}}}").getAsJsonObject());
        List<ChatRoomMessage> received = new ArrayList<>();
        IMNetEaseManager.get().getChatRoomMsgFlowable().subscribe(received::add);
        HttpRequestMsgManager.getInstance().addRequestId("h1");
        HttpRequestMsgManager.getInstance().startRequest();
        waitUntil(() -> received.stream().anyMatch(m -> m.getAttachment() instanceof UnifiedAttachment));
        ChatRoomMessage message = received.stream().filter(m -> m.getAttachment() instanceof UnifiedAttachment).findFirst().get();
        assertEquals("100002", message.getFromAccount());
        assertEquals(100002, ((UnifiedAttachment) message.getAttachment()).uid);
    }
}
