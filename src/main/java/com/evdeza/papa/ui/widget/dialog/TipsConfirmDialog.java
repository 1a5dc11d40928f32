/*
 * Builds an alert once in the constructor with a cancel and a confirm button, each calling the
 * listener if one is set by tap time. AlertDialog closes itself after either button; closing by
 * back key or outside tap calls neither callback.
 */
package com.evdeza.papa.ui.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/** A question with a cancel and a confirm button. */
public class TipsConfirmDialog {
    private final AlertDialog dialog;
    private OnConfirmListener listener;

    public TipsConfirmDialog(Activity activity, String title, String content, String cancelText, String okText) {
        dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(content)
                .setNegativeButton(cancelText, (d, which) -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                })
                .setPositiveButton(okText, (d, which) -> {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                }).create();
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    public interface OnConfirmListener {
        void onCancel();

        void onConfirm();
    }
}
