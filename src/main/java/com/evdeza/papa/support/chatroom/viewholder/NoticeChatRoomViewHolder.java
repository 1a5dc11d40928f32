package com.evdeza.papa.support.chatroom.viewholder;

import com.evdeza.papa.ui.im.chat.MsgViewHolderContent;

/**
 * A notice message in a chat room: drawn like the notice of a one-to-one chat.
 */
public class NoticeChatRoomViewHolder extends MsgViewHolderContent {
}
