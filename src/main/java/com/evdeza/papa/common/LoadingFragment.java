/*
 * Loading variant: always shows the spinner and takes no clicks, and its hint falls back to
 * R.string.base_loading.
 */
package com.evdeza.papa.common;

import com.feiyou666.tangdou.R;

/**
 * Status page with a spinner while a screen loads.
 */
public class LoadingFragment extends AbsStatusFragment {

    /**
     * @param resId   image, 0 for none
     * @param hintRes hint text, 0 for the default
     */
    public static LoadingFragment newInstance(int resId, int hintRes) {
        LoadingFragment fragment = new LoadingFragment();
        // Passes null text, so hintRes or the default decides the hint.
        fragment.setArguments(args(resId, null, hintRes));
        return fragment;
    }

    @Override
    protected CharSequence defaultHint() {
        return getString(R.string.base_loading);
    }

    @Override
    protected boolean isLoading() {
        return true;
    }
}
