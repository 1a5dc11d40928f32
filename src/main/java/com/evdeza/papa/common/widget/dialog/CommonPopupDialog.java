/*
 * Passes everything to ActionSheetDialog and only sets whether a touch outside the sheet cancels
 * it. That flag is set in the constructor, before the dialog is first shown.
 */
package com.evdeza.papa.common.widget.dialog;

import android.content.Context;

import com.evdeza.papa.libcommon.widget.ButtonItem;

import java.util.List;

/**
 * Bottom menu of ButtonItem rows with a cancel row; the flag says whether a tap outside closes it.
 */
public class CommonPopupDialog extends ActionSheetDialog {

    public CommonPopupDialog(Context context, String title, List<ButtonItem> items, String cancelText, boolean canceledOnTouchOutside) {
        super(context, title, items, cancelText);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }
}
