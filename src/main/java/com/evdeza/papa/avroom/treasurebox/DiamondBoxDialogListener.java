/*
 * Handles the charge dialog for DiamondBoxActivity.
 */
package com.evdeza.papa.avroom.treasurebox;

import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.ui.webview.WebViewActivity;

class DiamondBoxDialogListener extends ConfirmDialog.ChargeDialogListener {
    final DiamondBoxActivity activity;

    DiamondBoxDialogListener(DiamondBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // Opens the configured buy-key page. Before any star box config is stored, getBuyKeyUrl
        // returns an empty string.
        WebViewActivity.start(activity, StarBoxConfigHolder.getBuyKeyUrl());
    }

    @Override
    public void onCancel() {

    }
}
