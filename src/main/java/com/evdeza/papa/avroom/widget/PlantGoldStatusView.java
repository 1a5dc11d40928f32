/*
 * Switches the area under the tree between two modes that share the status text. Gold-tree mode
 * hides the bar and runs a per-second countdown through tick; normal mode stops that countdown and
 * shows the energy bar. isGoldTreeStatus reports which mode was set last.
 */
package com.evdeza.papa.avroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Under the tree: its energy (progress 0-100) while normal, the seconds left while it is the gold tree. */
public class PlantGoldStatusView extends LinearLayout {
    private final ProgressBar progressBar;
    private final TextView statusText;
    private boolean goldTree;
    private long countDown;
    private final Runnable tick = this::tick;

    public PlantGoldStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The bar reads 0-100, and ProgressBar clamps any value outside that range.
        progressBar.setMax(100);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        statusText = new TextView(context);
        statusText.setTextColor(0xFFFFFFFF);
        addView(statusText);
    }

    public void setNormalTreeStatus(int progress) {
        goldTree = false;
        // Stops a gold-tree countdown that would otherwise overwrite the energy text on its next
        // tick.
        removeCallbacks(tick);
        progressBar.setVisibility(VISIBLE);
        progressBar.setProgress(progress);
        statusText.setText("进化能量 " + progress + "%");
    }

    public void setGoldTreeStatus(long countDown) {
        goldTree = true;
        this.countDown = countDown;
        progressBar.setVisibility(GONE);
        removeCallbacks(tick);
        tick();
    }

    public boolean isGoldTreeStatus() {
        return goldTree;
    }

    private void tick() {
        // 90 seconds left shows as "神树模式 01:30".
        statusText.setText(String.format("神树模式 %02d:%02d", countDown / 60, countDown % 60));
        // Shows the current value and then counts down; after showing 0 the chain stops.
        if (countDown-- > 0) postDelayed(tick, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tick);
    }
}
