/*
 * Shows a lottery message as one line: its LotteryAttachment data's msg, else its content.
 */
package com.evdeza.papa.ui.im.chat;

import com.evdeza.xchat_core.im.custom.bean.LotteryAttachment;

/**
 * 私聊中的抽奖活动消息: the text its data carries.
 */
public class MsgViewHolderLottery extends MsgViewHolderText {

    @Override
    protected String text() {
        return textOf(((LotteryAttachment) message.getAttachment()).data);
    }
}
