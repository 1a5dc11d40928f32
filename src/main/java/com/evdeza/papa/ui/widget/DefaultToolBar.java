/*
 * Toolbar with a centred title. The first call to setCenterTitle creates a single-line text view,
 * adds it as a child with centre gravity and sets its text. Later calls only change the text.
 */
package com.evdeza.papa.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.feiyou666.tangdou.R;

/**
 * Tool bar whose title sits in the middle rather than after the navigation icon.
 */
public class DefaultToolBar extends Toolbar {
    private TextView mCenterTitle;

    public DefaultToolBar(Context context) {
        super(context);
    }

    public DefaultToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCenterTitle(CharSequence title) {
        // The view is made lazily, so a bar that never gets a centre title has no extra child, and
        // repeated calls reuse one view instead of stacking several.
        if (mCenterTitle == null) {
            mCenterTitle = new TextView(getContext());
            mCenterTitle.setId(R.id.tv_toolbar_center_title);
            mCenterTitle.setSingleLine();
            // The value is in sp, the unit that setTextSize(float) uses.
            mCenterTitle.setTextSize(18);
            mCenterTitle.setTextColor(getResources().getColor(R.color.app_color_ff333333));
            // The id lets layouts or callers find this view by R.id.tv_toolbar_center_title once
            // it exists.
            addView(mCenterTitle, new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER));
        }
        mCenterTitle.setText(title);
    }
}
