/*
 * Wraps fragment_recycler_view_bind_no_bg, whose root is the RecyclerView. The constructor casts
 * the root, so any other root type throws ClassCastException.
 */
package com.feiyou666.tangdou.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/** Binding of layout fragment_recycler_view_bind_no_bg. */
public class FragmentRecyclerViewBindNoBgBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;

    public FragmentRecyclerViewBindNoBgBinding(View root) {
        super(null, root, 0);
        recyclerView = (RecyclerView) root;
    }
}
