/*
 * run does nothing here, so a task that does not override it finishes at once.
 */
package com.evdeza.xchat_core.threadpool.manager;

/**
 * A task for the thread pool; subclasses put their work in run().
 */
public class ThreadTaskObject implements Runnable {

    @Override
    public void run() {
    }
}
