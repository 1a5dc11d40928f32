/*
 * Holds the capture's global state: an on/off flag that HttpCaptureInterceptor reads, a bounded
 * list of records with the newest first, and one lifecycle tracker. showLogButton registers the
 * tracker only once and attaches the button through HttpCaptureHelper; hideLogButton unregisters
 * it and detaches the button.
 */
package com.talnedor.http_capture;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Switches the HTTP capture on and off, keeps its records, and shows or hides its floating log
 * button on a screen.
 */
public final class HttpCapture {
    /**
     * Volatile, so the threads that run requests see a change at once.
     */
    private static volatile boolean enabled;
    private static final LinkedList<String> records = new LinkedList<>();
    private static ActivityTracker tracker;

    private HttpCapture() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    /**
     * Shows the floating log button on this screen and, from then on, on every screen started.
     */
    public static void showLogButton(Activity activity) {
        if (tracker == null) {
            tracker = new ActivityTracker();
            activity.getApplication().registerActivityLifecycleCallbacks(tracker);
        }
        HttpCaptureHelper.INSTANCE.attach(activity);
    }

    public static void hideLogButton(Activity activity) {
        if (tracker != null) {
            Application application = activity.getApplication();
            application.unregisterActivityLifecycleCallbacks(tracker);
            tracker = null;
        }
        HttpCaptureHelper.INSTANCE.detach(activity);
    }

    /**
     * New records go to the front and the oldest leave from the back. For example, with maxRecords
     * 3 a fourth record pushes out the first one added, and a maxRecords of 0 keeps nothing.
     */
    public static synchronized void record(String record, int maxRecords) {
        records.addFirst(record);
        while (records.size() > maxRecords) {
            records.removeLast();
        }
    }

    /**
     * The newest record first.
     */
    public static synchronized List<String> getRecords() {
        // A copy, so callers can read it while new records come in.
        return new ArrayList<>(records);
    }
}
