/*
 * Shows a notice message as one line: its NoticeAttachment data's msg, else its content.
 */
package com.evdeza.papa.ui.im.chat;

import com.evdeza.xchat_core.im.custom.bean.NoticeAttachment;

/**
 * 私聊中的通知消息: the text its data carries.
 */
public class MsgViewHolderContent extends MsgViewHolderText {

    @Override
    protected String text() {
        return textOf(((NoticeAttachment) message.getAttachment()).data);
    }
}
