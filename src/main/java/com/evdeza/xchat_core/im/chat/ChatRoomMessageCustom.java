/*
 * Overrides getSessionId to return a public field set by whoever builds the message, so the
 * message reports the payload's room rather than anything held by the IM implementation.
 */
package com.evdeza.xchat_core.im.chat;

import com.netease.nimlib.ChatRoomMessageImpl;

/**
 * A chat room custom message the app builds itself from a payload fetched over HTTP
 * (HttpRequestMsgManager), not received through the IM service.
 */
public class ChatRoomMessageCustom extends ChatRoomMessageImpl {
    private static final long serialVersionUID = 1L;

    /** The room the payload names. */
    public String sessionId;

    @Override
    public String getSessionId() {
        return sessionId;
    }
}
