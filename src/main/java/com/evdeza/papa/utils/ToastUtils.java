/*
 * Shows toast messages. Every overload leads to showToast(Context, String, int), which drops a
 * null context or empty text, limits the duration to short or long and shows the toast on the main
 * thread. The handler used for other threads is created lazily and shared by all calls.
 */
package com.evdeza.papa.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short messages to the user. Without a context the application's is used; calls from other
 * threads are moved to the main thread.
 */
public final class ToastUtils {
    private static Handler mainHandler;

    private ToastUtils() {
    }

    public static void show(String message) {
        // The context comes from AppInitUtils. If that context is null, nothing is shown.
        showToast(AppInitUtils.getAppContext(), message, Toast.LENGTH_SHORT);
    }

    public static void showToast(String message) {
        showToast(AppInitUtils.getAppContext(), message, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        showToast(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId, int length) {
        if (context == null) {
            return;
        }
        // getString throws for a resource id that does not exist, so an id that can't be resolved
        // fails here rather than showing an empty toast.
        showToast(context, context.getString(resId), length);
    }

    /**
     * @param length Toast.LENGTH_SHORT or Toast.LENGTH_LONG
     */
    public static void showToast(Context context, String message, int length) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        // The toast always holds the application context, not an Activity that may be gone by the
        // time a posted toast runs. The given context is used only when it has no application
        // context.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Any value other than LENGTH_LONG, for example 5000, is treated as LENGTH_SHORT.
        final int duration = length == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, message, duration).show();
        } else {
            // Off the main thread the toast is posted, so it appears after any messages already
            // queued on the main thread.
            mainHandler().post(() -> Toast.makeText(appContext, message, duration).show());
        }
    }

    /**
     * This is synchronized so that two threads arriving together still create only one handler.
     */
    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
