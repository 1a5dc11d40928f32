/*
 * Builds four equal-width tabs in code, each a FrameLayout with a centred title and a red badge,
 * titled from the main_tabs string array. A tap only reports the position through switchTab; the
 * highlighted title changes only when selectTab is called, so the listener or caller must call it.
 * setMsgNum and setMeNum show or hide the badges of tabs 2 and 3.
 */
package com.evdeza.papa.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feiyou666.tangdou.R;

/** The main screen's bottom tabs (rooms, hall, messages, me) with the message count and the "me" dot. */
public class MainTabLayout extends LinearLayout {
    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    /**
     * Indexes into titles and badges, matching the order of the string array.
     */
    private static final int MSG = 2, ME = 3;
    private final TextView[] titles = new TextView[4];
    private final TextView[] badges = new TextView[4];
    private OnTabClickListener listener;

    public MainTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The array needs at least four entries, one per tab.
        String[] names = getResources().getStringArray(R.array.main_tabs);
        float dp = getResources().getDisplayMetrics().density;
        for (int i = 0; i < 4; i++) {
            FrameLayout tab = new FrameLayout(context);
            int position = i;
            tab.setOnClickListener(v -> switchTab(position));
            titles[i] = new TextView(context);
            titles[i].setText(names[i]);
            titles[i].setGravity(Gravity.CENTER);
            tab.addView(titles[i], new FrameLayout.LayoutParams(-1, -1));
            badges[i] = new TextView(context);
            badges[i].setTextSize(10);
            badges[i].setTextColor(0xFFFFFFFF);
            badges[i].setGravity(Gravity.CENTER);
            GradientDrawable dot = new GradientDrawable();
            dot.setColor(0xFFFF3B30);
            dot.setCornerRadius(8 * dp);
            badges[i].setBackground(dot);
            // The "me" badge is a fixed 8 dp square whose 8 dp corner radius makes it a dot; the
            // others are 16 dp tall pills that widen with their text.
            int size = (int) ((i == ME ? 8 : 16) * dp);
            badges[i].setMinWidth(size);
            badges[i].setVisibility(GONE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(i == ME ? size : -2, size, Gravity.CENTER_HORIZONTAL);
            // The gravity centres the badge horizontally and this margin then shifts it 24 dp
            // right of the tab's centre, near the top.
            params.leftMargin = (int) (24 * dp);
            params.topMargin = (int) (4 * dp);
            tab.addView(badges[i], params);
            addView(tab, new LayoutParams(0, -1, 1));
        }
        // Highlights the first tab at start without notifying any listener.
        selectTab(0);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    /** Messages unread; none hides the badge. */
    public void setMsgNum(int count) {
        // Counts above 99 read "99+", so 150 shows "99+" and 7 shows "7"; zero or a negative count
        // hides the badge.
        badges[MSG].setText(count > 99 ? "99+" : String.valueOf(count));
        badges[MSG].setVisibility(count > 0 ? VISIBLE : GONE);
    }

    /** Something new under "me": a dot. */
    public void setMeNum(int count) {
        badges[ME].setVisibility(count > 0 ? VISIBLE : GONE);
    }

    public void selectTab(int position) {
        for (int i = 0; i < 4; i++) {
            titles[i].setTextColor(i == position ? 0xFFFF6795 : 0xFF999999);
        }
    }

    /** As if the tab were tapped. */
    public void switchTab(int position) {
        if (listener != null) {
            listener.onTabClick(position);
        }
    }
}
