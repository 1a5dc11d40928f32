/*
 * Supplies a CommonNavigator with its title count, one title view per index and one indicator, all
 * asked for in setAdapter.
 */
package com.evdeza.papa.ui.widget.magicindicator.builtin.navigator.base;

import android.content.Context;

/**
 * Makes a CommonNavigator's tab titles (views implementing IPagerTitleView) and its indicator (a
 * view implementing IPagerIndicator).
 */
public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
