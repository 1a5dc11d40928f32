/* Stand-in for the NetEase NIM UI kit (not served here): a screen that hosts a chat room message list and wants to know when a
   message was sent from it, or a voice message is being recorded. */
package com.netease.nim.uikit.audionotice;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

public interface AudioObserver {
    void refreshTabHallSendMsg(ChatRoomMessage message);

    void startRecord();

    void stopRecord();
}
