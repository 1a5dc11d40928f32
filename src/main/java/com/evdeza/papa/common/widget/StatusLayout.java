/*
 * Inflates one status view on first use and reuses it for both states. showLoading shows the
 * spinner with a loading text and makes the overlay non-clickable. showRetry hides the spinner,
 * sets the message and installs a click handler. Each call brings the overlay to the front so that
 * it covers children added later. Nothing here hides the loading state; only a retry click hides
 * the overlay.
 */
package com.evdeza.papa.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.feiyou666.tangdou.R;

/**
 * Container of a page part (such as R.id.loading_more) that can lay a loading spinner or a
 * "load again" message over it. A click on the message clears it and runs the retry listener.
 */
public class StatusLayout extends FrameLayout {
    private View mStatusView;
    private ProgressBar mProgress;
    private TextView mMessage;

    public StatusLayout(Context context) {
        super(context);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showLoading() {
        ensureStatusView();
        mProgress.setVisibility(VISIBLE);
        mMessage.setText(R.string.base_loading);
        // This clears a retry handler left by an earlier showRetry, so a tap during loading does
        // nothing.
        mStatusView.setOnClickListener(null);
        mStatusView.setClickable(false);
        mStatusView.setVisibility(VISIBLE);
        // bringToFront keeps the overlay above content views that were added after it.
        mStatusView.bringToFront();
    }

    /**
     * @param resId the message, 0 for the default
     */
    public void showRetry(@StringRes int resId, View.OnClickListener listener) {
        ensureStatusView();
        mProgress.setVisibility(GONE);
        // A resId of 0 falls back to the reload string.
        mMessage.setText(resId != 0 ? resId : R.string.base_reload);
        mStatusView.setOnClickListener(v -> {
            // The overlay is hidden before the listener runs, so a listener that calls showLoading
            // still ends with the spinner visible.
            mStatusView.setVisibility(GONE);
            if (listener != null) {
                listener.onClick(v);
            }
        });
        mStatusView.setVisibility(VISIBLE);
        mStatusView.bringToFront();
    }

    private void ensureStatusView() {
        if (mStatusView == null) {
            // With attachToRoot false, the layout params are resolved against this layout. The
            // view is then added exactly once by the addView below.
            mStatusView = LayoutInflater.from(getContext()).inflate(R.layout.view_base_status, this, false);
            mProgress = mStatusView.findViewById(R.id.pb_status);
            mMessage = mStatusView.findViewById(R.id.tv_status);
            addView(mStatusView);
        }
    }
}
