/* Stand-in for the NetEase NIM UI kit (not served here): what draws one message inside its row of a P2P message list;
   the list makes one per row with the no-argument constructor. */
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {
    protected Context context;
    protected View view;
    protected IMMessage message;

    protected abstract int getContentResId();

    /** Looks up the content's views, once. */
    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected <T extends View> T findViewById(int id) {
        return view.findViewById(id);
    }

    public final void create(ViewGroup parent) {
        context = parent.getContext();
        view = LayoutInflater.from(context).inflate(getContentResId(), parent, true);
        inflateContentView();
    }

    public final void bind(IMMessage message) {
        this.message = message;
        bindContentView();
    }
}
