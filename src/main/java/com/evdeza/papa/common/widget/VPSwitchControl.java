/*
 * A ViewPager subclass with no behavior of its own; both constructors only pass through to
 * ViewPager.
 */
package com.evdeza.papa.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The home page's ViewPager (tabs switch its pages). */
public class VPSwitchControl extends ViewPager {

    public VPSwitchControl(Context context) {
        super(context);
    }

    public VPSwitchControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
