/*
 * Inflates view_base_title_bar into itself, and each setter forwards to one of three child views.
 * setImmersive changes only the top padding, which it reads from the system status_bar_height
 * dimension.
 */
package com.evdeza.papa.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.feiyou666.tangdou.R;

/**
 * Title bar: a left image button, a centred title and a right action text (R.id.tv_action_right,
 * hidden until a screen shows it). Immersive mode pads the top by the status bar height so the
 * bar can sit under a transparent status bar.
 */
public class TitleBar extends FrameLayout {
    private final ImageView mLeftView;
    private final TextView mTitleView;
    private final TextView mActionView;
    private boolean mImmersive;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_base_title_bar, this, true);
        mLeftView = findViewById(R.id.iv_title_bar_left);
        mTitleView = findViewById(R.id.tv_title_bar_title);
        mActionView = findViewById(R.id.tv_action_right);
    }

    public void setImmersive(boolean immersive) {
        // Returns early when the mode is unchanged, so the padding is not reset.
        if (mImmersive == immersive) {
            return;
        }
        mImmersive = immersive;
        // Turning immersive mode off sets the top padding to 0, dropping any top padding set
        // earlier.
        int top = immersive ? statusBarHeight() : 0;
        setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setTitleColor(@ColorInt int color) {
        mTitleView.setTextColor(color);
    }

    public void setActionTextColor(@ColorInt int color) {
        mActionView.setTextColor(color);
    }

    public void setLeftImageResource(@DrawableRes int resId) {
        mLeftView.setImageResource(resId);
        // Resource 0 hides the left button entirely.
        mLeftView.setVisibility(resId != 0 ? VISIBLE : GONE);
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        mLeftView.setOnClickListener(listener);
    }

    private int statusBarHeight() {
        // Looks up the framework dimension by name; if it is missing, the id is 0 and no padding
        // is added.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * An action a screen can put on its title bar: a text and what a click on it does.
     */
    public abstract static class TitleBarButton implements View.OnClickListener {
        /**
         * Subclasses supply onClick; the text is fixed at construction.
         */
        protected final String text;

        public TitleBarButton(String text) {
            this.text = text;
        }
    }
}
