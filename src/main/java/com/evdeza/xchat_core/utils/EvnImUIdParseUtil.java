/*
 * Both public methods go through one private resolver. It only ever yields a digit-only string or
 * "", which the long variant then parses.
 */
package com.evdeza.xchat_core.utils;

import android.text.TextUtils;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

/**
 * The app uid of a message's sender: the "uid" of the message's remote extension when it carries
 * one, else the sender's IM account when that is a number (the server gives a user its uid as IM
 * account).
 */
public final class EvnImUIdParseUtil {

    private EvnImUIdParseUtil() {
    }

    /**
     * "" when the message names no uid.
     */
    public static String getMessageMyPlatefromUid(ChatRoomMessage message) {
        // A ChatRoomMessage is an IMMessage, so chat-room messages take the same lookup as
        // ordinary ones.
        return platformUid(message);
    }

    /**
     * 0 when the message names no uid.
     */
    public static long getMessageMyPlatefromUidToLong(IMMessage message) {
        String uid = platformUid(message);
        // A digit string too long for a long, such as twenty digits, makes Long.parseLong throw
        // NumberFormatException instead of returning 0.
        return uid.isEmpty() ? 0 : Long.parseLong(uid);
    }

    private static String platformUid(IMMessage message) {
        if (message == null) {
            return "";
        }
        Map<String, Object> extension = message.getRemoteExtension();
        // A message without an extension and an extension without a "uid" key both fall back to
        // the IM account.
        Object uid = extension == null ? null : extension.get("uid");
        // A numeric uid is reduced to its long value first, so 12345.0 becomes "12345" and passes
        // the digit check. Any other object goes through String.valueOf.
        String value = uid == null ? message.getFromAccount()
                : uid instanceof Number ? String.valueOf(((Number) uid).longValue()) : String.valueOf(uid);
        // Any value with a non-digit, such as "-5", "12a" or "12.5", becomes "". So callers get
        // either a whole uid or nothing.
        return !TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value) ? value : "";
    }
}
