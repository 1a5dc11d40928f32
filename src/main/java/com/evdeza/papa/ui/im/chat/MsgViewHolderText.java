/*
 * Binds custom IM messages to a single text view. bindContentView writes whatever text() returns;
 * the base text() picks the wording by attachment type, and subclasses override only text() to
 * read their own attachment. textOf is the shared rule for server JSON data: msg first, content as
 * fallback, and an empty string for no data.
 */
package com.evdeza.papa.ui.im.chat;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evdeza.xchat_core.im.custom.bean.CarAttachment;
import com.evdeza.xchat_core.im.custom.bean.DecorationAttachment;
import com.evdeza.xchat_core.im.custom.bean.DecorationReceivedAttachment;
import com.evdeza.xchat_core.im.custom.bean.NobleAttachment;
import com.feiyou666.tangdou.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * A custom message shown as one line of text (noble, car and decoration messages; base of the other text cells).
 */
public class MsgViewHolderText extends MsgViewHolderBase {
    private TextView text;

    @Override
    protected int getContentResId() {
        return R.layout.nim_chat_room_message_item;
    }

    @Override
    protected void inflateContentView() {
        text = findViewById(R.id.nim_message_text);
    }

    @Override
    protected void bindContentView() {
        text.setText(text());
    }

    /**
     * Type checks run in order: noble uses its msg, a received decoration is built from nick and
     * propName, car and decoration read their data, and any other attachment ends as textOf(null),
     * which is "".
     */
    protected String text() {
        MsgAttachment attachment = message.getAttachment();
        if (attachment instanceof NobleAttachment) {
            return ((NobleAttachment) attachment).msg;
        }
        if (attachment instanceof DecorationReceivedAttachment) {
            DecorationReceivedAttachment received = (DecorationReceivedAttachment) attachment;
            // A received decoration reads, for example, "Amy送给你Crown" from nick Amy and propName
            // Crown.
            return received.nick + "送给你" + received.propName;
        }
        return textOf(attachment instanceof CarAttachment ? ((CarAttachment) attachment).data
                : attachment instanceof DecorationAttachment ? ((DecorationAttachment) attachment).data : null);
    }

    /** What a server message's data says: its msg, else its content. */
    static String textOf(JSONObject data) {
        // No data yields "" rather than null, so the cell is left blank.
        if (data == null) {
            return "";
        }
        String msg = data.getString("msg");
        // {"msg":"hi","content":"x"} gives "hi", {"content":"x"} gives "x", and an object with
        // neither gives null.
        return msg != null ? msg : data.getString("content");
    }
}
