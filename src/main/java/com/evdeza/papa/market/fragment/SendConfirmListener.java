/*
 * Handles the send confirmation. Confirming asks the fragment's presenter to send the fragment's
 * selected decoration to the captured user, passing 1 in a hall room and 0 otherwise.
 */
package com.evdeza.papa.market.fragment;

import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.xchat_core.user.bean.UserInfo;

class SendConfirmListener implements ConfirmDialog.ConfirmListener
{
	final SearchFriendFragment fragment;
	final UserInfo info;

	SendConfirmListener(SearchFriendFragment fragment, UserInfo info)
	{
		this.fragment = fragment;
		this.info = info;
	}

	@Override
	public void onConfirm()
	{ // 赠送
		fragment.getMvpPresenter().sendDecoration(fragment.selectedDecoration.id, info, 0L, fragment.inHallRoom ? 1 : 0);

	}

	@Override
	public void onCancel() {}
}
