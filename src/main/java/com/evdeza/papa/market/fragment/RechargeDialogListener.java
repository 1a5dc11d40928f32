/*
 * Handles the recharge prompt. Confirming opens ChargeActivity from the fragment's activity, and
 * cancelling does nothing.
 */
package com.evdeza.papa.market.fragment;

import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.ui.pay.ChargeActivity;

class RechargeDialogListener implements ConfirmDialog.ConfirmListener
{
	final SearchFriendFragment fragment;

	RechargeDialogListener(SearchFriendFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public void onConfirm()
	{ // 冲值
		ChargeActivity.start(fragment.getActivity());
	}

	@Override
	public void onCancel() {}
}
