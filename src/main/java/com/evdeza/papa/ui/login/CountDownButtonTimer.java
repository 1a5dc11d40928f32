/*
 * Drives a resend-code button from CountDownTimer callbacks. Each tick disables the button and
 * shows the seconds left, rounded up; onFinish enables it and shows the retry label.
 */
package com.evdeza.papa.ui.login;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on a "get code" button: while it runs the button is disabled and shows the seconds
 * left; at the end it is enabled again to ask for a new code.
 */
public class CountDownButtonTimer extends CountDownTimer {
    private final TextView button;

    public CountDownButtonTimer(TextView button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Adding 999 rounds up: 4001 ms left shows 5, 4000 ms shows 4, so the label never reads 0
        // while time remains.
        button.setText((millisUntilFinished + 999) / 1000 + "秒后重发");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText("重新获取");
    }
}
