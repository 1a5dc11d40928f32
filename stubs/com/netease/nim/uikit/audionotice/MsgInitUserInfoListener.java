/* Stand-in for the NetEase NIM UI kit (not served here): takes over received chat room messages so that their senders' profiles
   can be loaded before the list shows them (ChatRoomMessageFragment.addMsgInListByAfterInitUser). */
package com.netease.nim.uikit.audionotice;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.List;

public interface MsgInitUserInfoListener {
    void getMsgSuccess(List<ChatRoomMessage> messages);
}
