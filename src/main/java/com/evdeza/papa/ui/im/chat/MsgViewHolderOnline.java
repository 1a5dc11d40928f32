/*
 * Shows an OpenRoomNotiAttachment message as one line: its data's msg, else its content.
 */
package com.evdeza.papa.ui.im.chat;

import com.evdeza.xchat_core.im.custom.bean.OpenRoomNotiAttachment;

/**
 * 开播提醒 (first 6): the text its data carries.
 */
public class MsgViewHolderOnline extends MsgViewHolderText {

    @Override
    protected String text() {
        return textOf(((OpenRoomNotiAttachment) message.getAttachment()).data);
    }
}
