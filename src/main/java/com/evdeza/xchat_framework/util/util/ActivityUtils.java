/*
 * Tells whether a context or activity can still be used and whether an activity is the top one,
 * and lets go of the keyboard and focus an activity holds. isValidContext hands activities to
 * isActivityAlive, so both follow one rule, and isTopActivity compares by identity with
 * AppInitUtils.getTopActivity().
 */
package com.evdeza.xchat_framework.util.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evdeza.papa.utils.AppInitUtils;

/**
 * Checks on an activity's state.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * A context is valid unless it is null or an activity that is finishing or destroyed.
     */
    public static boolean isValidContext(Context context) {
        if (context == null) {
            return false;
        }
        // Other contexts, such as the application, have no finishing or destroyed state, so they
        // always count as valid.
        if (context instanceof Activity) {
            return isActivityAlive((Activity) context);
        }
        return true;
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * True when the activity is the one most recently brought to the front.
     */
    public static boolean isTopActivity(Activity activity) {
        return activity != null && activity == AppInitUtils.getTopActivity();
    }

    /**
     * Lets go of what the input method still holds of a closing activity: hides the soft keyboard
     * and clears the focused view.
     */
    public static void release(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
            focus.clearFocus();
        }
    }
}
