/*
 * Wraps one executor built in the constructor; addTask passes non-null tasks to it and ignores
 * null.
 */
package com.evdeza.xchat_core.threadpool.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs each task on a thread of its own as soon as it is added, so tasks that wait overlap.
 */
public class ThreadPoolManager {
    private final ExecutorService executor;

    public ThreadPoolManager() {
        AtomicInteger count = new AtomicInteger();
        // Core size 0 and a SynchronousQueue that holds nothing mean every task goes straight to
        // an idle thread or a new one, with no upper bound. A thread idle for 30 seconds ends, so
        // an unused pool keeps no threads.
        executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 30, TimeUnit.SECONDS,
                new SynchronousQueue<>(), r -> {
                    // Threads are numbered xchat-task-1, -2 and so on, and they are daemons so
                    // they never keep the process from exiting.
                    Thread thread = new Thread(r, "xchat-task-" + count.incrementAndGet());
                    thread.setDaemon(true);
                    return thread;
                });
    }

    public void addTask(ThreadTaskObject task) {
        if (task != null) {
            executor.execute(task);
        }
    }
}
