/* Stand-in for rollviewpager (not served here): the page-position hint shown over a RollPagerView. */
package com.jude.rollviewpager;

public interface HintView {
    void initView(int length, int gravity);

    void setCurrent(int current);
}
