/*
 * Adds a button to the chat's action panel with a system edit icon and the chat_decoration_action
 * label. A tap opens MyDecorationsActivity from the hosting activity.
 */
package com.evdeza.papa.ui.im.actions;

import com.evdeza.papa.market.activity.MyDecorationsActivity;
import com.feiyou666.tangdou.R;
import com.netease.nim.uikit.business.session.actions.BaseAction;

/**
 * 装扮: the decoration shop, where decorations are bought or given.
 */
public class DecorationAction extends BaseAction {

    public DecorationAction() {
        super(android.R.drawable.ic_menu_edit, R.string.chat_decoration_action);
    }

    @Override
    public void onClick() {
        MyDecorationsActivity.launch(getActivity());
    }
}
