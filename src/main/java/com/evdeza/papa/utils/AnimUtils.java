/*
 * Fades and scales views with the platform animators; fadeIn and fadeOut share each view's
 * ViewPropertyAnimator, so either one cancels the other.
 */
package com.evdeza.papa.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Small view animations.
 */
public final class AnimUtils {

    private AnimUtils() {
    }

    /**
     * Shows the view and fades it from its current alpha to opaque.
     */
    public static void fadeIn(View view, long duration) {
        if (view == null) {
            return;
        }
        // Cancelling a running fadeOut marks it cancelled, so its end callback does not hide the
        // view once this fade-in has started.
        view.animate().cancel();
        view.setVisibility(View.VISIBLE);
        // The ViewPropertyAnimator keeps its last listener, and null clears the one fadeOut set; a
        // view already at alpha 1 shows no fade.
        view.animate().alpha(1f).setDuration(duration).setListener(null).start();
    }

    /**
     * Fades the view to transparent, then hides it (INVISIBLE).
     */
    public static void fadeOut(View view, long duration) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(duration).setListener(new AnimatorListenerAdapter() {
            // The animator calls onAnimationEnd after onAnimationCancel too; this flag stops that
            // end call from hiding the view.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        }).start();
    }

    /**
     * A short press feedback: shrinks the view a little and back.
     */
    public static void clickScale(View view) {
        if (view == null) {
            return;
        }
        AnimatorSet set = new AnimatorSet();
        // Keyframes 1, 0.9, 1 over 200 ms, so the smallest size comes about halfway through.
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 0.9f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 0.9f, 1f));
        set.setDuration(200);
        set.start();
    }
}
