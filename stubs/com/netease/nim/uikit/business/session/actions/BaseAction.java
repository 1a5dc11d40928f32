/* Stand-in for the NetEase NIM UI kit (not served here): one button of a conversation's input panel. */
package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;
import android.content.Intent;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;

public abstract class BaseAction implements Serializable {
    private final int iconResId;
    private final int titleId;
    private transient Activity activity;
    private String account;

    protected BaseAction(int iconResId, int titleId) {
        this.iconResId = iconResId;
        this.titleId = titleId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleId() {
        return titleId;
    }

    /**
     * The conversation screen the action is shown in, and the account it talks to.
     */
    public void setContainer(Activity activity, String account) {
        this.activity = activity;
        this.account = account;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAccount() {
        return account;
    }

    public abstract void onClick();

    /** The result of an activity this action started; the conversation screen passes each on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Sends the message straight to the SDK's MsgService with resend set to false, unlike the NIM
     * UI kit's BaseAction, which hands it to its container's proxy (the conversation screen) to
     * send.
     */
    protected void sendMessage(IMMessage message) {
        NIMClient.getService(MsgService.class).sendMessage(message, false);
    }
}
