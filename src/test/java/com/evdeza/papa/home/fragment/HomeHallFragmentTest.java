package com.evdeza.papa.home.fragment;

import static com.evdeza.papa.home.fragment.RoomFragmentTest.until;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdeza.papa.libcommon.callback.HttpCallback;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.hall.bean.ChatHallConfig;
import com.evdeza.xchat_core.manager.HallChatRoomManage;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.feiyou666.tangdou.AppTestRunner;
import com.feiyou666.tangdou.R;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The public chat hall: messages of other users and one's own. */
@RunWith(AppTestRunner.class)
public class HomeHallFragmentTest {

    /** Signed in and in the hall's chat room, as the main screen does after the IM login. */
    private String enterHall() {
        CoreManager.getCore(IAuthCore.class).login("13800000001", "123456");
        until(() -> CoreManager.getCore(IAuthCore.class).isLogin());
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
        HallChatRoomManage.getInstance().setHallConfig(config.get(0));
        HallChatRoomManage.getInstance().setHallRoomId(config.get(0).hallRoomNum);
        String roomId = String.valueOf(config.get(0).hallRoomNum);
        NIMClient.getService(ChatRoomService.class).enterChatRoomEx(new EnterChatRoomData(roomId), 3);
        until(() -> NimServer.chatRoomAccounts(roomId).contains("100001"));
        HallChatRoomManage.getInstance().setEnterHallRoom(true);
        return roomId;
    }

    private static boolean shows(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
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
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, HomeHallFragment.newInstance()).commitNow();
        RecyclerView list = activity.findViewById(R.id.nim_message_list);

        NimSession other = NimServer.newClient();
        other.login(new LoginInfo("100002", "token"));
        List<ChatRoomMessage> received = new ArrayList<>();
        other.getService(ChatRoomServiceObserver.class).observeReceiveMessage((Observer<List<ChatRoomMessage>>) received::addAll, true);
        other.getService(ChatRoomService.class).enterChatRoomEx(new EnterChatRoomData(roomId), 3);
        until(() -> NimServer.chatRoomAccounts(roomId).contains("100002"));
        other.getService(ChatRoomService.class).sendMessage(ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, "大家好呀"), false);
        until(() -> shows(list, "大家好呀"));

        ((EditText) activity.findViewById(R.id.nim_message_input)).setText("欢迎欢迎");
        activity.findViewById(R.id.nim_message_send).performClick();
        until(() -> shows(list, "欢迎欢迎") && received.stream().anyMatch(m -> "欢迎欢迎".equals(m.getContent())));
        assertEquals("100001", received.stream().filter(m -> "欢迎欢迎".equals(m.getContent())).findFirst().get().getFromAccount());
    }
}
