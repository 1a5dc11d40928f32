/*
 * A status page shown after a failed load that supplies the reload string as its default hint. Its
 * factory takes the hint as a string resource id rather than as text.
 */
package com.evdeza.papa.common;

import com.feiyou666.tangdou.R;

/**
 * Status page after a failed load; a click loads again.
 */
public class ReloadFragment extends AbsStatusFragment {
    /**
     * @param resId   image, 0 for none
     * @param hintRes hint text, 0 for the default
     */
    public static ReloadFragment newInstance(int resId, int hintRes) {
        ReloadFragment fragment = new ReloadFragment();
        // The text hint goes in as null, and the hint travels as a resource id instead; 0 means
        // the default.
        fragment.setArguments(args(resId, null, hintRes));
        return fragment;
    }

    @Override
    protected CharSequence defaultHint() {
        return getString(R.string.base_reload);
    }
}
