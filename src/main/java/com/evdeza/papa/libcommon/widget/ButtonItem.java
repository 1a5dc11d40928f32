/*
 * Plain mutable holder for one menu entry; whoever renders the menu reads its public fields
 * directly.
 */
package com.evdeza.papa.libcommon.widget;

import android.view.Gravity;

/**
 * One entry of a menu dialog (ActionSheetDialog and the room's menus): its text and what a tap
 * on it does. itemId is the caller's own key for the entry.
 */
public class ButtonItem {
    public int itemId;
    public String title;
    /**
     * A Gravity value for the title's alignment, centred unless the caller changes it.
     */
    public int gravity = Gravity.CENTER;
    public ActionItemClickListener listener;

    public ButtonItem(String title, ActionItemClickListener listener) {
        this.title = title;
        this.listener = listener;
    }

    public interface ActionItemClickListener {
        void onClick();
    }
}
