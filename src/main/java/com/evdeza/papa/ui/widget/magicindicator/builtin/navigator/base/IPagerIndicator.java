package com.evdeza.papa.ui.widget.magicindicator.builtin.navigator.base;

/**
 * The mark under the selected tab title of a CommonNavigator.
 */
public interface IPagerIndicator {
    /** The selected title's left and right edges, in the navigator's coordinates. */
    void onPageSelected(int left, int right);
}
