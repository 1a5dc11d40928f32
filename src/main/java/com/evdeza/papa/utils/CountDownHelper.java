/*
 * Drives a Runnable on the main Handler that reports the current seconds, steps them by one and
 * reschedules itself every second. It keeps going until the count finishes or cancel or stop is
 * called; the two listener setters pick the direction.
 */
package com.evdeza.papa.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

/**
 * A once-a-second timer on the main thread that reports its value as "HH:mm:ss".
 * <p>
 * With {@link #setCallback} it counts the given seconds down and reports finished at 0; with
 * {@link #setCountDownListener} it counts up from the given seconds (time elapsed) until stopped.
 * The first value is reported just after {@link #start()}, on the main thread.
 */
public class CountDownHelper {

    public interface CountDownListener {
        void onTick(String value, boolean finished);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long seconds;
    private boolean countDown = true;
    private CountDownListener listener;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // Counting down from 3 reports 00:00:03, 00:00:02, 00:00:01 and then 00:00:00 with
            // finished, four calls over about three seconds. A start value of 0 or below finishes
            // on the first tick.
            boolean finished = countDown && seconds <= 0;
            // Read once, so the null check and the call use the same listener.
            CountDownListener current = listener;
            if (current != null) {
                current.onTick(format(Math.max(seconds, 0)), finished);
            }
            if (finished) {
                running = false;
                return;
            }
            seconds += countDown ? -1 : 1;
            handler.postDelayed(this, 1000);
        }
    };

    public CountDownHelper(long seconds) {
        this.seconds = seconds;
    }

    /**
     * Counts down; the listener hears finished once the value reaches 0.
     */
    public void setCallback(CountDownListener listener) {
        this.listener = listener;
        this.countDown = true;
    }

    /**
     * Counts up from the start value; finished is never reported.
     */
    public void setCountDownListener(CountDownListener listener) {
        this.listener = listener;
        this.countDown = false;
    }

    public void start() {
        // Removing any queued tick first stops repeated start calls from running two chains.
        // seconds is not reset, so start after cancel resumes from where the count stopped.
        handler.removeCallbacks(tick);
        running = true;
        handler.post(tick);
    }

    public void cancel() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void stop() {
        cancel();
    }

    static String format(long totalSeconds) {
        long h = totalSeconds / 3600;
        // 3725 gives 1 h, 125 / 60 = 2 min and 5 s, so 01:02:05; hours above 99 print more digits.
        long m = totalSeconds % 3600 / 60;
        long s = totalSeconds % 60;
        return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
    }
}
