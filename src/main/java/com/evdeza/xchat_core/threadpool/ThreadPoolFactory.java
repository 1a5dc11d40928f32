/*
 * Holds the one ThreadPoolManager the app shares, created when this class is first used and handed
 * out by getThreadPoolManager.
 */
package com.evdeza.xchat_core.threadpool;

import com.evdeza.xchat_core.threadpool.manager.ThreadPoolManager;

public final class ThreadPoolFactory {
    private static final ThreadPoolManager MANAGER = new ThreadPoolManager();

    private ThreadPoolFactory() {
    }

    public static ThreadPoolManager getThreadPoolManager() {
        return MANAGER;
    }
}
