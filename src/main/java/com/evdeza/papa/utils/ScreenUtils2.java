package com.evdeza.papa.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Content drawn under a transparent status bar, and title bars moved down clear of it.
 */
public final class ScreenUtils2 {

    private ScreenUtils2() {
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            int height = context.getResources().getDimensionPixelSize(id);
            if (height > 0) {
                return height;
            }
        }
        return (int) (24 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Makes the status bar transparent with the activity's content drawn under it; a given view
     * (a title bar) is then moved clear of it.
     */
    public static void setStatusBar(Activity activity, View titleBar) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (titleBar != null) {
            addStatusBarPadding(activity, titleBar);
        }
    }

    /**
     * Adds the status bar's height to the view's top padding, and to its height when that is
     * fixed.
     */
    public static void addStatusBarPadding(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        int statusBarHeight = getStatusBarHeight(context);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void fitStatusBar(Activity activity, View titleBar) {
        addStatusBarPadding(activity, titleBar);
    }

    public static void adaptTitleBar(Activity activity, View titleBar) {
        addStatusBarPadding(activity, titleBar);
    }

    public static void adjustTitleBar(Context context, View titleBar) {
        addStatusBarPadding(context, titleBar);
    }
}
