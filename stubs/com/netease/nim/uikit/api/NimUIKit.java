/* Stand-in for the NetEase NIM UI kit (not served here): the kit's set-up: the signed-in account, the app's listeners and
   conversation customizations, and which view holder shows which attachment. */
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.api.model.chatroom.ChatRoomSessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.common.media.ImageLoaderKit;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

public final class NimUIKit {
    private static Context context;
    private static String account;
    private static SessionEventListener sessionListener;
    private static Object contactEventListener;
    private static SessionCustomization commonP2PSessionCustomization;
    private static ChatRoomSessionCustomization commonChatRoomSessionCustomization;
    private static final Map<Class<? extends MsgAttachment>, Class<?>> msgItemViewHolders = new HashMap<>();
    private static final Map<Class<? extends MsgAttachment>, Class<?>> chatRoomMsgItemViewHolders = new HashMap<>();
    private static Class<?> tipMsgViewHolder;
    private static final ImageLoaderKit imageLoaderKit = new ImageLoaderKit();

    private NimUIKit() {
    }

    public static void init(Context appContext) {
        // This only keeps the application context; the kit's init also sets up its caches and
        // providers.
        context = appContext.getApplicationContext();
    }

    public static void setAccount(String imAccount) {
        account = imAccount;
    }

    public static void setSessionListener(SessionEventListener listener) {
        sessionListener = listener;
    }

    /**
     * Null when the app has set none.
     */
    public static SessionEventListener getSessionListener() {
        return sessionListener;
    }

    public static void setContactEventListener(Object listener) {
        contactEventListener = listener;
    }

    public static void setCommonP2PSessionCustomization(SessionCustomization customization) {
        commonP2PSessionCustomization = customization;
    }

    /** Null when the app has set none. */
    public static SessionCustomization getCommonP2PSessionCustomization() {
        return commonP2PSessionCustomization;
    }

    public static void setCommonChatRoomSessionCustomization(ChatRoomSessionCustomization customization) {
        commonChatRoomSessionCustomization = customization;
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attachment, Class<?> viewHolder) {
        msgItemViewHolders.put(attachment, viewHolder);
    }

    public static void registerTipMsgViewHolder(Class<?> viewHolder) {
        tipMsgViewHolder = viewHolder;
    }

    /** The holder registered for a tip, or for a custom message's attachment class; else null. */
    public static Class<?> getMsgItemViewHolder(IMMessage message) {
        if (message.getMsgType() == MsgTypeEnum.tip) {
            return tipMsgViewHolder;
        }
        MsgAttachment attachment = message.getAttachment();
        // This matches only the attachment's exact class and gives null when nothing is
        // registered. The kit's factory also tries the superclasses, gives its own holders for
        // text and other built-in types, and falls back to an unknown-message holder.
        return attachment == null ? null : msgItemViewHolders.get(attachment.getClass());
    }

    public static void registerChatRoomMsgItemViewHolder(Class<? extends MsgAttachment> attachment, Class<?> viewHolder) {
        chatRoomMsgItemViewHolders.put(attachment, viewHolder);
    }

    public static ImageLoaderKit getImageLoaderKit() {
        return imageLoaderKit;
    }
}
