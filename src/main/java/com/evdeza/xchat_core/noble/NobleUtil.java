/*
 * Reads a room message sender's noble details from the extension map that travels with the
 * message. Every reader goes through getResource, which returns the value as a string, or "" when
 * the extension or the key is missing. Level, car name and the new-user flag are that same lookup
 * under the caller's key.
 */
package com.evdeza.xchat_core.noble;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.evdeza.papa.utils.image.ImageLoader;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;

import java.util.Map;

/**
 * What a room message tells of its sender's noble state (badge, bubble, level, car, new user): read
 * from the extension the sender entered the room with (AvRoomModel.enterRoom).
 */
public class NobleUtil {

    /**
     * A notification message keeps its extension on the attachment; any other message keeps it as
     * the sender's extension, which may be absent.
     */
    private static Map<String, Object> extension(ChatRoomMessage message) {
        if (message.getAttachment() instanceof ChatRoomNotificationAttachment) {
            return ((ChatRoomNotificationAttachment) message.getAttachment()).getExtension();
        }
        return message.getChatRoomMessageExtension() == null ? null : message.getChatRoomMessageExtension().getSenderExtension();
    }

    public static String getResource(String key, ChatRoomMessage message) {
        Map<String, Object> extension = extension(message);
        Object value = extension == null ? null : extension.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /** Only the account's own messages carry its resources. */
    public static String getResource(String key, ChatRoomMessage message, String account) {
        return TextUtils.equals(account, message.getFromAccount()) ? getResource(key, message) : "";
    }

    public static String getLevel(String key, ChatRoomMessage message) {
        return getResource(key, message);
    }

    public static String getCarName(String key, ChatRoomMessage message) {
        return getResource(key, message);
    }

    /**
     * Only the string "true", in any letter case, gives true; a missing key yields "" and so gives
     * false.
     */
    public static boolean getIsNewUser(String key, ChatRoomMessage message) {
        return Boolean.parseBoolean(getResource(key, message));
    }

    /** Resources are addresses already; an empty one stays empty. */
    public static String getLocalResourcePath(String resource) {
        return resource;
    }

    /** A noble's chat bubble behind the text. */
    public static void loadResource(Context context, String resource, TextView view) {
        // An empty or null resource loads nothing and leaves the view as it was; context is not
        // used.
        if (!TextUtils.isEmpty(resource)) {
            ImageLoader.loadByFlavor(resource, resource, resource, view);
        }
    }
}
