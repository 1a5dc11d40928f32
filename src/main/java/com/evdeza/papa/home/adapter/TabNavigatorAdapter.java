/*
 * Supplies tab titles and a line indicator to a CommonNavigator from a list of TabInfo. Each title
 * view uses the normal and selected colors, and tapping it reports its position to the registered
 * listener.
 */
package com.evdeza.papa.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;

import com.evdeza.papa.ui.widget.title.ScaleColorTitleView;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.papa.ui.widget.magicindicator.builtin.navigator.base.CommonNavigatorAdapter;
import com.evdeza.papa.ui.widget.magicindicator.builtin.navigator.base.IPagerIndicator;
import com.evdeza.papa.ui.widget.magicindicator.builtin.navigator.base.IPagerTitleView;
import com.evdeza.papa.ui.widget.magicindicator.builtin.navigator.indicator.LinePagerIndicator;
import com.evdeza.xchat_core.home.bean.TabInfo;

import java.util.List;

public class TabNavigatorAdapter extends CommonNavigatorAdapter {

    private List<TabInfo> tabs;
    private Context context;
    /**
     * Pixel bottom margin applied to the indicator's layout params.
     */
    private int bottomMargin;
    //默认颜色
    private int normalColor = Color.WHITE;
    //选中颜色
    private int selectedColor = Color.parseColor("#f93cb4");
    //指示颜色
    private int indicatorColor = Color.parseColor("#f93cb4");
    /**
     * Read at click time, so it can be set after the title views are built.
     */
    private TabClickListener listener;

    public TabNavigatorAdapter(Context context, List<TabInfo> tabs, int bottomMargin){
        this.context = context;
        this.tabs = tabs;
        this.bottomMargin = bottomMargin;
    }

    /**
     * Same as the shorter constructor, then overrides the three default colors.
     */
    public TabNavigatorAdapter(Context context, List<TabInfo> tabs, int bottomMargin, @ColorInt int normalColor, @ColorInt int selectedColor, @ColorInt int indicatorColor){
        this(context, tabs, bottomMargin);
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        this.indicatorColor = indicatorColor;
    }

    @Override
    public int getCount() {
        // A null list gives 0 tabs, so getTitleView is never asked for a position in it.
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(1);
        indicator.setLineHeight(DensityUtils.dip2px(this.context, 2.5d));
        indicator.setRoundRadius(DensityUtils.dip2px(this.context, 1.25d));
        indicator.setLineWidth(DensityUtils.dip2px(this.context, 33.0d));
        indicator.setColors(indicatorColor);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.bottomMargin = bottomMargin;
        indicator.setLayoutParams(layoutParams);
        return indicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int position) {
        ScaleColorTitleView scaleColorTitleView = new ScaleColorTitleView(context);
        scaleColorTitleView.setNormalColor(normalColor);
        scaleColorTitleView.setSelectedColor(selectedColor);
        scaleColorTitleView.setMinScale(1);
        scaleColorTitleView.setTextSize(16);
        scaleColorTitleView.setText(tabs.get(position).getName());
        // Reports the captured position. A tap does nothing until a listener is set.
        scaleColorTitleView.setOnClickListener((view) -> {
            if (listener != null){
                listener.onTabClick(position);
            }
        });
        return scaleColorTitleView;
    }

    public void setOnTabClickListener(TabClickListener listener){
        this.listener = listener;
    }

    /**
     * Receives the tapped tab's index in tabs.
     */
    public static interface TabClickListener{
        void onTabClick(int position);
    }
}
