/*
 * Ties the IM client's session to the app's account. The constructor registers the instance with
 * CoreManager, so the IAuthClient callbacks below reach login and logout. Results and kick-outs
 * are then broadcast to IIMLoginClient listeners by method name. The observers are fixed fields,
 * so registering with false removes the same instance that true added.
 */
package com.evdeza.xchat_core.im.login;

import android.util.Log;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.evdeza.xchat_core.auth.AccountInfo;
import com.evdeza.xchat_core.auth.IAuthClient;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import java.util.List;

/**
 * Keeps the IM client signed in with the app's account: signs in with the account's IM uid and
 * token when the app signs in (IAuthClient.onLogin), out when it signs out. Results go to
 * IIMLoginClient.
 */
public class IMLoginCoreImpl implements IIMLoginCore {
    private static final String TAG = "IMLoginCoreImpl";
    /**
     * This is the only failure code with its own message; any other code is shown with its number
     * appended.
     */
    private static final int CODE_WRONG_TOKEN = 302;

    /**
     * Forwards only the two kick-out statuses and ignores every other online-status change.
     */
    private final Observer<StatusCode> statusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode status) {
            if (status == StatusCode.KICKOUT || status == StatusCode.KICK_BY_OTHER_CLIENT) {
                // CoreManager finds listeners by this method-name string, so renaming onKickedOut
                // in IIMLoginClient also means changing this literal.
                CoreManager.notifyClients(IIMLoginClient.class, "onKickedOut", status);
            }
        }
    };

    /**
     * Only logs how many other clients are signed in on the account; nothing acts on the list.
     */
    private final Observer<List<OnlineClient>> otherClientsObserver = new Observer<List<OnlineClient>>() {
        @Override
        public void onEvent(List<OnlineClient> clients) {
            Log.i(TAG, clients.size() + " other clients of this account are signed in");
        }
    };

    public IMLoginCoreImpl() {
        // Without this registration, the @CoreClient methods below never receive sign-in or
        // sign-out events.
        CoreManager.addClient(this);
    }

    @CoreClient(coreClientClass = IAuthClient.class)
    public void onLogin(AccountInfo accountInfo) {
        login(accountInfo.getImUid(), accountInfo.getImToken());
    }

    @CoreClient(coreClientClass = IAuthClient.class)
    public void onLogout() {
        logout();
    }

    @Override
    public void login(String useracc, String token) {
        // The call returns at once, and the callback fires later with the result. Each branch
        // notifies IIMLoginClient by method name.
        NIMClient.getService(AuthService.class).login(new LoginInfo(useracc, token)).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                CoreManager.notifyClients(IIMLoginClient.class, "onImLoginSuccess", loginInfo);
            }

            @Override
            public void onFailed(int code) {
                // Code 302 yields the wrong-account-or-password message; any other code, say 500,
                // yields the generic failure text ending in "(500)".
                CoreManager.notifyClients(IIMLoginClient.class, "onImLoginFaith",
                        code == CODE_WRONG_TOKEN ? "IM账号或密码错误" : "IM登录失败(" + code + ")");
            }

            @Override
            public void onException(Throwable exception) {
                CoreManager.notifyClients(IIMLoginClient.class, "onImLoginFaith", "IM登录异常");
            }
        });
    }

    @Override
    public void logout() {
        NIMClient.getService(AuthService.class).logout();
    }

    @Override
    public void kickOtherClient(OnlineClient client) {
        NIMClient.getService(AuthService.class).kickOtherClient(client);
    }

    @Override
    public void registAuthServiceObserver(boolean regist) {
        // Pass true to start and false to stop. Both use the same observer field, which lets the
        // SDK match it and remove it.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, regist);
    }

    @Override
    public void registerOtherClientsObserver(boolean register) {
        NIMClient.getService(AuthServiceObserver.class).observeOtherClients(otherClientsObserver, register);
    }

    /**
     * Enters the IM chat room of that room id; the room's events then come through IMNetEaseManager.
     */
    @Override
    public void enterRoom(int loginRoomId) {
        // The int room id becomes the chat room id string, so room 1234 enters chat room "1234".
        NIMClient.getService(ChatRoomService.class).enterChatRoomEx(new EnterChatRoomData(String.valueOf(loginRoomId)), 1)
                .setCallback(new RequestCallback<EnterChatRoomResultData>() {
                    @Override
                    public void onSuccess(EnterChatRoomResultData result) {
                    }

                    @Override
                    public void onFailed(int code) {
                        // Failures are only logged; no listener learns that entering the room
                        // failed.
                        Log.w(TAG, "entering chat room " + loginRoomId + " failed: " + code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Log.w(TAG, "entering chat room " + loginRoomId + " failed", exception);
                    }
                });
    }

    @Override
    public boolean isImLogin() {
        // Reads the IM client's current status directly, so it is true only while that status is
        // LOGINED. Any other status, including one on the way to signing in, reads as false.
        return NIMClient.getStatus() == StatusCode.LOGINED;
    }
}
