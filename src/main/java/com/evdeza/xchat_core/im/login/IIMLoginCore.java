/*
 * Declares, on top of CoreProxy, the contract for an IM login session: signing in with an account
 * and token, signing out, handling other online clients and observers, and reporting login state.
 */
package com.evdeza.xchat_core.im.login;

import com.netease.nimlib.sdk.auth.OnlineClient;
import com.evdeza.xchat_framework.coremanager.CoreProxy;

public interface IIMLoginCore extends CoreProxy {

    void login(String useracc, String token);

    void logout();

    void kickOtherClient(OnlineClient client);

    void registAuthServiceObserver(boolean regist);

    void registerOtherClientsObserver(boolean register);

    void enterRoom(int loginRoomId);

    boolean isImLogin();
}
