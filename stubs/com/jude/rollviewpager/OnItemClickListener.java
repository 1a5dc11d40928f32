/* Stand-in for rollviewpager (not served here): tap on a RollPagerView page. */
package com.jude.rollviewpager;

public interface OnItemClickListener {
    void onItemClick(int position);
}
