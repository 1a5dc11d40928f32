/*
 * Receives selection changes from CommonNavigator with its index and the total title count.
 */
package com.evdeza.papa.ui.widget.magicindicator.builtin.navigator.base;

/**
 * A tab title of a CommonNavigator, told when its page is selected or not.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
