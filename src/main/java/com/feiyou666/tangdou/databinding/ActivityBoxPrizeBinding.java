/*
 * Wraps the activity_box_prize layout. Its root view is the RecyclerView itself, so the root is
 * cast rather than looked up.
 */
package com.feiyou666.tangdou.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/** Binding of layout activity_box_prize. */
public class ActivityBoxPrizeBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;

    public ActivityBoxPrizeBinding(View root) {
        super(null, root, 0);
        recyclerView = (RecyclerView) root;
    }
}
