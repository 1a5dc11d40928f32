/*
 * Offers two shared, static places to run work: a fixed pool of daemon threads for background
 * tasks and a handler for the main thread. It can also take back a task from either one before
 * that task starts.
 */
package com.evdeza.papa.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A small background pool and the main thread.
 */
public final class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ThreadPoolExecutor BACKGROUND;

    static {
        AtomicInteger count = new AtomicInteger();
        // Threads are named papa-bg-1, papa-bg-2 and so on from a shared counter. They are daemon
        // threads, so they never keep the process alive.
        ThreadFactory factory = r -> {
            Thread thread = new Thread(r, "papa-bg-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
        // Core and maximum size are both 4 and the queue is unbounded, so a fifth task at the same
        // moment waits instead of getting a thread. Because core timeout is allowed, idle workers
        // stop after 30 seconds.
        BACKGROUND = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), factory);
        BACKGROUND.allowCoreThreadTimeOut(true);
    }

    private ThreadUtils() {
    }

    public static void runInBackground(Runnable task) {
        BACKGROUND.execute(task);
    }

    /**
     * Runs the task now when called on the main thread, otherwise posts it there.
     */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    /**
     * Drops the task where it still waits to run, on the main thread or in the pool.
     */
    public static void cancel(Runnable task) {
        MAIN.removeCallbacks(task);
        // Only queued work is removed. A task that is already running, or one that runOnUiThread
        // ran at once on the main thread, is not stopped.
        BACKGROUND.remove(task);
    }
}
