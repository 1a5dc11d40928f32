/*
 * Builds its content in code in onCreate. Each row is a TextView in a white vertical LinearLayout,
 * rows are separated by 1px dividers, and the window is pinned to the bottom at full width. The
 * title row is gray and not clickable. Item rows dismiss the sheet and then call their listener,
 * and the cancel row only dismisses. The items list is read when the content is built, so later
 * changes to that list do not update rows that already exist.
 */
package com.evdeza.papa.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdeza.papa.libcommon.widget.ButtonItem;
import com.feiyou666.tangdou.R;

import java.util.List;

/**
 * Menu sheet at the bottom of the screen: an optional title, one row per item and a cancel row.
 * Tapping an item closes the sheet and then runs the item's listener.
 */
public class ActionSheetDialog extends Dialog {
    private final String title;
    private final List<ButtonItem> items;
    private final String cancelText;

    public ActionSheetDialog(Context context, String title, List<ButtonItem> items, String cancelText) {
        super(context, R.style.dialog);
        this.title = title;
        this.items = items;
        this.cancelText = cancelText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is requested before setContentView, because requesting window features after the
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = addRow(content, title, Gravity.CENTER);
            titleView.setTextColor(Color.GRAY);
        }
        if (items != null) {
            for (ButtonItem item : items) {
                TextView row = addRow(content, item.title, item.gravity);
                row.setOnClickListener(v -> {
                    // Dismissing first lets the listener open another dialog without this sheet
                    // remaining above it.
                    dismiss();
                    if (item.listener != null) {
                        item.listener.onClick();
                    }
                });
            }
        }
        // A null or empty cancel text falls back to the app's cancel string.
        TextView cancelView = addRow(content, TextUtils.isEmpty(cancelText) ? getContext().getString(R.string.cancel) : cancelText,
                Gravity.CENTER);
        cancelView.setOnClickListener(v -> dismiss());
        setContentView(content);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // The window is sized after the content is set, so the sheet spans the full screen
            // width and wraps the height of its rows.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView addRow(LinearLayout content, String text, int gravity) {
        TextView row = new TextView(getContext());
        row.setText(text);
        // CENTER_VERTICAL is always added, so an item gravity such as LEFT still centers the text
        // vertically within the fixed row height.
        row.setGravity(gravity | Gravity.CENTER_VERTICAL);
        row.setTextColor(getContext().getResources().getColor(R.color.app_color_ff333333));
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // This is a 50dp row height in pixels, and the side padding is a third of it. Example: on
        // a screen with 3x density, rows are 150px tall with 50px padding on each side.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getContext().getResources().getDisplayMetrics());
        int padding = height / 3;
        row.setPadding(padding, 0, padding, 0);
        // A divider goes only between rows and never above the first row.
        if (content.getChildCount() > 0) {
            View divider = new View(getContext());
            divider.setBackgroundColor(0xFFEEEEEE);
            content.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        content.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return row;
    }
}
