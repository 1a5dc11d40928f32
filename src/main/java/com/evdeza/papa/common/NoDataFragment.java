/*
 * A status page for an empty result that supplies the no-data string as its default hint. Its
 * factory stores the image and the text hint as arguments.
 */
package com.evdeza.papa.common;

import com.feiyou666.tangdou.R;

/**
 * Status page for an empty result; a click loads again.
 */
public class NoDataFragment extends AbsStatusFragment {

    /**
     * @param resId image, 0 for none
     * @param hint  hint text, empty for the default
     */
    public static NoDataFragment newInstance(int resId, CharSequence hint) {
        NoDataFragment fragment = new NoDataFragment();
        // The hint resource goes in as 0, so only the image and the CharSequence hint are carried
        // by these arguments.
        fragment.setArguments(args(resId, hint, 0));
        return fragment;
    }

    @Override
    protected CharSequence defaultHint() {
        return getString(R.string.base_no_data);
    }
}
