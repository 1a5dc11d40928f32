/*
 * Countdown listener that copies each tick's text into the owning CharmValueView's timerText and
 * ignores the finished flag.
 */
package com.evdeza.papa.avroom.widget;

import com.evdeza.papa.utils.CountDownHelper;

class CountDownTextCallback implements CountDownHelper.CountDownListener {
    final CharmValueView owner;

    CountDownTextCallback(CharmValueView charmValueView) {
        this.owner = charmValueView;
    }

    @Override
    public void onTick(String text, boolean finished) {
        this.owner.timerText.setText(text);
    }
}
