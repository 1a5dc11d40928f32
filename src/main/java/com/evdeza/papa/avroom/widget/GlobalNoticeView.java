/*
 * Shows queued notices one at a time on the main looper. playNext takes the head of
 * GlobalMessagesManager's notice list, slides its text in from the right edge and schedules
 * hideNotice. hideNotice slides the text out to the left, and NoticeHideListener then clears
 * isPlaying and sends MSG_NEXT, whose handler callback calls playNext again. isPlaying and
 * isStopped are shared with that listener and gate every start, so at most one notice is on
 * screen. showNotice and resume start the chain; stop and detaching drop pending steps.
 */
package com.evdeza.papa.avroom.widget;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evdeza.papa.utils.AppInitUtils;
import com.evdeza.xchat_core.im.custom.bean.GlobalNoticeAttachment;
import com.evdeza.xchat_core.manager.GlobalMessagesManager;
import com.feiyou666.tangdou.R;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * Banner along the top of every BaseActivity screen that announces a global (all-server) notice.
 * Each notice in GlobalMessagesManager plays once with its own text: it slides in, stays, slides
 * out; notices that arrive while one plays wait their turn, and a stopped screen plays them on
 * resume. A tap on it enters the notice's room through the screen's listener.
 */
public class GlobalNoticeView extends FrameLayout {
    /**
     * Package-private so NoticeHideListener can send it; the handler callback below turns it into
     * playNext.
     */
    static final int MSG_NEXT = 100;
    private static final long SLIDE_MS = 500;
    /**
     * The text stays in full view for STAY_MS after its slide-in, because hideNotice is posted
     * SLIDE_MS + STAY_MS = 3500 ms after the slide-in starts.
     */
    private static final long STAY_MS = 3000;

    /**
     * True from the start of playNext until the hide animation ends or stop() runs;
     * NoticeHideListener clears it.
     */
    boolean isPlaying;
    boolean isStopped;
    TextView contentView;
    SVGAImageView svgaView;
    BoxPrizeView boxPrizeView;
    Handler handler;
    private final OnRoomEnterListener onRoomEnterListener;
    private ObjectAnimator animator;

    public GlobalNoticeView(Activity activity, OnRoomEnterListener onRoomEnterListener) {
        super(activity);
        this.onRoomEnterListener = onRoomEnterListener;
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        LayoutInflater.from(activity).inflate(R.layout.view_global_notice, this, true);
        contentView = findViewById(R.id.tv_global_notice);
        svgaView = new SVGAImageView(activity);
        boxPrizeView = new BoxPrizeView(activity);
        addView(boxPrizeView);
        GlobalMessagesManager.get();
        contentView.setVisibility(GONE);
        // Runs on the main looper, so posted runnables and MSG_NEXT from the listener all run on
        // the UI thread; returning true marks every message handled.
        handler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == MSG_NEXT) {
                playNext();
            }
            return true;
        });
    }

    /**
     * A box prize waiting in GlobalMessagesManager slides in on the prize banner; any other notice
     * on the notice line. Checked on the next loop, once the manager has queued the event's prize;
     * only the screen in front shows it.
     */
    public void showNotice() {
        handler.post(() -> {
            // Compares the top activity with the activity this view was built with. A screen that
            // is not in front skips the notice, which stays in the shared list.
            if (AppInitUtils.getTopActivity() != getContext()) {
                return;
            }
            if (!GlobalMessagesManager.get().getCustomAttachment().isEmpty()) {
                boxPrizeView.tryShowNextPrize();
            }
            playNext();
        });
    }

    public void resume() {
        isStopped = false;
        if (!isPlaying) {
            playNext();
        }
    }

    public void stop() {
        isStopped = true;
        // Drops a pending hideNotice or MSG_NEXT, so a half-shown notice never slides out later;
        // its text is hidden directly below instead.
        handler.removeCallbacksAndMessages(null);
        if (isPlaying) {
            if (animator != null) {
                // Cancelling the hide animator also fires onAnimationEnd, so NoticeHideListener
                // clears state but sends nothing because isStopped is already set.
                animator.cancel();
            }
            contentView.setVisibility(GONE);
            isPlaying = false;
        }
    }

    private void playNext() {
        if (isStopped || isPlaying || GlobalMessagesManager.get().getNotices().isEmpty()) {
            return;
        }
        // remove(0) takes the notice out of the shared list, so each notice plays once on
        // whichever screen reaches it first.
        GlobalNoticeAttachment notice = GlobalMessagesManager.get().getNotices().remove(0);
        contentView.setText(notice.content);
        // The lambda captures this notice, so a tap always enters this notice's roomUid, even
        // after a newer notice is queued.
        contentView.setOnClickListener(v -> {
            if (onRoomEnterListener != null) {
                onRoomEnterListener.onRoomEnter(notice.roomUid);
            }
        });
        isPlaying = true;
        // Starts one screen width to the right; on a screen 1080 px wide, translationX runs from
        // 1080 to 0.
        float width = getResources().getDisplayMetrics().widthPixels;
        contentView.setTranslationX(width);
        contentView.setVisibility(VISIBLE);
        animator = ObjectAnimator.ofFloat(contentView, "translationX", width, 0).setDuration(SLIDE_MS);
        animator.start();
        handler.postDelayed(this::hideNotice, SLIDE_MS + STAY_MS);
    }

    private void hideNotice() {
        float width = getResources().getDisplayMetrics().widthPixels;
        // Replaces the slide-in animator in the field, so stop() cancels whichever animation is
        // running.
        animator = ObjectAnimator.ofFloat(contentView, "translationX", 0, -width).setDuration(SLIDE_MS);
        animator.addListener(new NoticeHideListener(this));
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a queued hide step or next notice from running on a view that is no longer
        // attached.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * What a tap on a notice's "watch" does: enter the room the notice is about.
     */
    public interface OnRoomEnterListener {
        void onRoomEnter(long roomUid);
    }
}
