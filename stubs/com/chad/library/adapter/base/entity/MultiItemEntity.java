/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served here): a row that tells a multi-type adapter its view type. */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
