/*
 * Stand-in for the geek thread library's ThreadPriority (the library can't be had here): the
 * priority a GeekThread's worker runs at.
 */
package com.geek.thread;

/**
 * Task priorities, each mapped to a java.lang.Thread priority.
 */
public enum ThreadPriority {
    NORMAL(Thread.NORM_PRIORITY);

    private final int mThreadPriority;

    ThreadPriority(int threadPriority) {
        mThreadPriority = threadPriority;
    }

    public int getThreadPriority() {
        return mThreadPriority;
    }
}
