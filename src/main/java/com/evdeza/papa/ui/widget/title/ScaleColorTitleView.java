/*
 * A centred tab label with 10 dp side padding that changes colour and size whenever onSelected or
 * onDeselected is called.
 */
package com.evdeza.papa.ui.widget.title;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.evdeza.papa.ui.widget.magicindicator.builtin.navigator.base.IPagerTitleView;
import com.evdeza.papa.utils.DensityUtils;

/**
 * A tab title in the selected colour at full size when selected, else in the normal colour scaled
 * down to minScale.
 */
public class ScaleColorTitleView extends AppCompatTextView implements IPagerTitleView {
    /**
     * Both colours stay 0 until their setters run, and Android draws colour 0 as transparent.
     */
    private int normalColor;
    private int selectedColor;
    private float minScale = 0.75f;

    public ScaleColorTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = DensityUtils.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
    }

    /**
     * The setters change nothing on screen by themselves; a new colour or scale shows at the next
     * onSelected or onDeselected.
     */
    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
        // Scaling pivots on the view's centre by default and leaves its layout size unchanged, so
        // neighbouring tabs do not shift.
        setScaleX(1f);
        setScaleY(1f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
        setScaleX(minScale);
        setScaleY(minScale);
    }
}
