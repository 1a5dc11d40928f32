/*
 * Receives the outcome of IM sign-in, and notice when another client ends the session.
 */
package com.evdeza.xchat_core.im.login;

import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * Callbacks of IIMLoginCore, delivered to @CoreClient(coreClientClass = IIMLoginClient.class) methods.
 */
public interface IIMLoginClient {
    void onImLoginSuccess(LoginInfo loginInfo);

    /**
     * Receives a message that is ready to show, built from the failure code, not the raw code
     * itself.
     */
    void onImLoginFaith(String error);

    /**
     * The account signed in on another client (KICKOUT) or was put out by one (KICK_BY_OTHER_CLIENT).
     */
    void onKickedOut(StatusCode code);
}
