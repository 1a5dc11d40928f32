/*
 * Builds the screen root: a vertical LinearLayout that holds the screen's body view, stretched to
 * fill the free space. A white TitleBar is inserted at index 0, but only on the first call that
 * shows it. setBodyView and initTitleBar can be called repeatedly and in either order; the body
 * always stays below the title bar, and the bar is never added twice. The bar's back arrow routes
 * to the activity's onBackPressed.
 */
package com.evdeza.papa.common.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evdeza.papa.base.TitleBar;
import com.feiyou666.tangdou.R;

/**
 * The root of a BaseActivity screen: the screen's own layout (the body) under an optional title
 * bar. The title bar (R.id.title_bar) joins the view tree only when a screen shows it, so until
 * then a TitleBar in the body layout is the one found by that id.
 */
public class BaseViewHelper {
    private final Activity mActivity;
    private final LinearLayout mBaseView;
    private final TitleBar mTitleBar;
    private View mBodyView;

    public BaseViewHelper(Activity activity) {
        mActivity = activity;
        mBaseView = new LinearLayout(activity);
        mBaseView.setOrientation(LinearLayout.VERTICAL);
        mBaseView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mTitleBar = new TitleBar(activity);
        mTitleBar.setId(R.id.title_bar);
        mTitleBar.setBackgroundColor(Color.WHITE);
    }

    public View getBaseView() {
        return mBaseView;
    }

    /**
     * Puts the screen's layout under the title bar, replacing an earlier one.
     */
    public void setBodyView(View view) {
        // A second setContentView puts the same root into a new frame.
        if (mBaseView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mBaseView.getParent()).removeView(mBaseView);
        }
        // The previous body is dropped, so repeated calls leave exactly one body child.
        if (mBodyView != null) {
            mBaseView.removeView(mBodyView);
        }
        mBodyView = view;
        // A view can have only one parent, so it is detached first; otherwise addView would throw.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // A height of 0 with weight 1 makes the body take all the space left below the title bar,
        // whether or not the bar is present.
        mBaseView.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public TitleBar getTitleBar() {
        return mTitleBar;
    }

    /**
     * Same as initTitleBar(): the bar is shown with a back arrow.
     */
    public void showTitleBar() {
        initTitleBar(true, true);
    }

    public void initTitleBar() {
        initTitleBar(true, true);
    }

    /**
     * @param show     whether the title bar is shown at all
     * @param showBack whether it has a back arrow that acts as the back key
     */
    public void initTitleBar(boolean show, boolean showBack) {
        // The null-parent check keeps the bar from being added twice. Index 0 keeps it above a
        // body that was added earlier.
        if (show && mTitleBar.getParent() == null) {
            mBaseView.addView(mTitleBar, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // GONE lets the body grow into the bar's space. When show is false and the bar was never
        // added, it stays out of the tree.
        mTitleBar.setVisibility(show ? View.VISIBLE : View.GONE);
        if (showBack) {
            mTitleBar.setLeftImageResource(R.drawable.icon_arrow_left);
            mTitleBar.setLeftClickListener(v -> mActivity.onBackPressed());
        } else {
            mTitleBar.setLeftImageResource(0);
            mTitleBar.setLeftClickListener(null);
        }
    }

    public void setTitle(String title) {
        mTitleBar.setTitle(title);
    }
}
