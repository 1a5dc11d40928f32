/*
 * Keeps the Application and an ordered list of live activities, fed by the lifecycle callbacks
 * that init registers. getTopActivity reads the end of that list, and getAppContext falls back to
 * BasicConfig until init has run. Every access to the list holds the list's lock.
 */
package com.evdeza.papa.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.evdeza.xchat_framework.util.config.BasicConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the Application and follows its activities, so that code without a context can reach the
 * app and the activity on top.
 */
public final class AppInitUtils {
    private static Application application;
    /** Live activities, the one most recently brought to the front last. */
    private static final List<Activity> activities = new ArrayList<>();

    private AppInitUtils() {
    }

    public static void init(Application app) {
        // A repeated call with the same Application returns here, so its callbacks are registered
        // only once; activities created before init join the list only when they are next resumed.
        if (app == null || app == application) {
            return;
        }
        application = app;
        synchronized (activities) {
            activities.clear();
        }
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                moveToTop(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                moveToTop(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (activities) {
                    activities.remove(activity);
                }
            }
        });
    }

    /**
     * Remove-then-add keeps each activity once, at the end. A and B created give [A, B]; if A is
     * resumed before B is destroyed, the list becomes [B, A] and A is on top.
     */
    private static void moveToTop(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
            activities.add(activity);
        }
    }

    /**
     * The activity most recently created or resumed that is not destroyed yet; null when there is
     * none.
     */
    public static Activity getTopActivity() {
        synchronized (activities) {
            return activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }
    }

    public static Context getAppContext() {
        // This can still be null when neither init nor BasicConfig has supplied a context, which
        // is why ChannelUtils, ScreenUtils and SpUtils check for null.
        return application != null ? application : BasicConfig.INSTANCE.getAppContext();
    }

    public static Context getContext() {
        return getAppContext();
    }
}
