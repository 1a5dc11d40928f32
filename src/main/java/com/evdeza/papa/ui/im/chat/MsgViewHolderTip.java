/*
 * Shows a tip message's plain content in the text cell.
 */
package com.evdeza.papa.ui.im.chat;

/**
 * A tip message: its text, centred by the list.
 */
public class MsgViewHolderTip extends MsgViewHolderText {

    @Override
    protected String text() {
        return message.getContent();
    }
}
