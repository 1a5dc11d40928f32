/*
 * Runs a single countdown by posting the tick runnable to this view once a second. startCountDown
 * resets it, while showStatusText and detaching stop it. A tap on the end button calls
 * EndPkListener.endPk.
 */
package com.evdeza.papa.avroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.room.bean.FindPkRankingListBean;
import com.feiyou666.tangdou.R;

/** The PK bar: its state or the time left, the two teams' scores, and the owner's end button while it runs. */
public class PkProgressLayoutView extends LinearLayout {
    private final TextView statusView;
    private final TextView scoreView;
    private final View endButton;
    /**
     * Kept as one instance so that removeCallbacks(tick) finds and removes any pending post.
     */
    private final Runnable tick = this::tick;
    private int seconds;
    private String suffix;
    private EndPkListener listener;

    public PkProgressLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_pk_progress, this);
        statusView = findViewById(R.id.tv_pk_status);
        scoreView = findViewById(R.id.tv_pk_score);
        endButton = findViewById(R.id.tv_pk_end);
        endButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.endPk();
            }
        });
    }

    /** Counts seconds down to 0 with the suffix (" 后结束", " 后开始"); running: the PK is on. */
    public void startCountDown(int seconds, String suffix, boolean running) {
        // Stops a running countdown first, so two chains never tick at the same time.
        removeCallbacks(tick);
        this.seconds = seconds;
        this.suffix = suffix;
        // The end button shows only while the PK is running and the user is the room owner.
        endButton.setVisibility(running && AvRoomDataManager.get().isRoomOwner() ? VISIBLE : GONE);
        tick();
    }

    private void tick() {
        // 125 seconds shows as "02:05" followed by the suffix.
        statusView.setText(String.format("%02d:%02d%s", seconds / 60, seconds % 60, suffix));
        // The post-decrement shows the current value before counting down. From 2 it shows 2, 1
        // and 0, and stops after showing 0.
        if (seconds-- > 0) {
            postDelayed(tick, 1000);
        }
    }

    public void showEndState(String text) {
        showStatusText(text);
    }

    public void showStatusText(String text) {
        removeCallbacks(tick);
        endButton.setVisibility(GONE);
        statusView.setText(text);
    }

    public void setRankingListData(FindPkRankingListBean data) {
        // Both scores are cast to int before they are shown.
        setScore((int) data.redScore, (int) data.blueScore);
    }

    public void setScore(int red, int blue) {
        scoreView.setText(red + " : " + blue);
    }

    public void setEndPkListener(EndPkListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    public interface EndPkListener {
        void endPk();

        void doSomeThing();
    }
}
