/*
 * Finishes each slide-out for GlobalNoticeView and hands control back to its handler loop through
 * the owner's package-private fields.
 */
package com.evdeza.papa.avroom.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * After the hide animation, marks the notice idle and hides its content. Unless the notice is
 * stopped, it then sends MSG_NEXT to the notice's handler.
 */
class NoticeHideListener extends AnimatorListenerAdapter {
    
    final GlobalNoticeView owner;

    NoticeHideListener(GlobalNoticeView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Cleared before the stop check, so isPlaying is false even when the notice is stopped.
        owner.isPlaying = false;
        owner.contentView.setVisibility(View.GONE);
        if(owner.isStopped) {
            return;
        }
        if(owner.handler != null) {
            // Goes through the handler instead of calling playNext directly, so the next notice
            // starts on a later loop pass, after this animation callback has returned.
            owner.handler.sendEmptyMessage(GlobalNoticeView.MSG_NEXT);
        }
    }
}
