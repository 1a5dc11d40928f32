/* Stand-in for the NetEase NIM UI kit (not served here): one button of a conversation's input panel. */
package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;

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
}
