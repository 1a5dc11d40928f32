package com.talnedor.http_capture.g;

import android.app.Activity;
import android.app.Application;

import com.talnedor.http_capture.ActivityTracker;
import com.talnedor.http_capture.HttpCaptureHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Switches the HTTP capture on and off, keeps its records, and shows or hides its floating log
 * button on a screen.
 */
public final class e {
    private static volatile boolean enabled;
    private static final LinkedList<String> records = new LinkedList<>();
    private static ActivityTracker tracker;

    private e() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void a(boolean enable) {
        enabled = enable;
    }

    /**
     * Shows the floating log button on this screen and, from then on, on every screen started.
     */
    public static void b(Activity activity) {
        if (tracker == null) {
            tracker = new ActivityTracker();
            activity.getApplication().registerActivityLifecycleCallbacks(tracker);
        }
        HttpCaptureHelper.INSTANCE.attach(activity);
    }

    public static void a(Activity activity) {
        if (tracker != null) {
            Application application = activity.getApplication();
            application.unregisterActivityLifecycleCallbacks(tracker);
            tracker = null;
        }
        HttpCaptureHelper.INSTANCE.detach(activity);
    }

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
        return new ArrayList<>(records);
    }
}
