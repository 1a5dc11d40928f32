/*
 * Gives the gift dialogs a shared bottom sheet base that only forwards the context and theme
 * resource to BottomSheetDialog.
 */
package com.evdeza.papa.ui.widget.dialog;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Base of the app's bottom sheets (the gift dialogs): a material BottomSheetDialog in the given
 * theme.
 */
public class BaseBottomSheetDialog extends BottomSheetDialog {

    public BaseBottomSheetDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
