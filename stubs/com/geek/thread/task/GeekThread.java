/*
 * Stand-in for the geek thread library's GeekThread (the library can't be had here): a task with a
 * priority, run by GeekThreadManager. Subclasses override run() (calling super.run() is fine).
 */
package com.geek.thread.task;

import com.geek.thread.ThreadPriority;

/**
 * A Runnable that carries the priority its worker thread should have.
 */
public abstract class GeekThread implements Runnable {

    private final ThreadPriority mPriority;

    public GeekThread(ThreadPriority priority) {
        mPriority = priority;
    }

    public ThreadPriority getPriority() {
        return mPriority;
    }

    @Override
    public void run() {
    }
}
