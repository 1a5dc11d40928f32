/*
 * A status page for a lost connection whose only behavior of its own is supplying the
 * network-error string as its default hint.
 */
package com.evdeza.papa.common;

import com.feiyou666.tangdou.R;

/**
 * Status page when the network is unavailable; a click loads again.
 */
public class NetworkErrorFragment extends AbsStatusFragment {

    @Override
    protected CharSequence defaultHint() {
        return getString(R.string.base_network_error);
    }
}
