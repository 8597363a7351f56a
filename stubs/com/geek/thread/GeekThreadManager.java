/*
 * Stand-in for the geek thread library's GeekThreadManager (the library can't be had here): runs
 * GeekThread tasks on a real thread pool per ThreadType, each at its task's priority.
 */
package com.geek.thread;

import com.geek.thread.task.GeekThread;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Singleton that hands tasks to worker pools.
 */
public class GeekThreadManager {

    private static final int POOL_SIZE = 4;
    private static GeekThreadManager sInstance;

    private final Map<ThreadType, ExecutorService> mPools = new EnumMap<ThreadType, ExecutorService>(ThreadType.class);

    public static synchronized GeekThreadManager getInstance() {
        if (sInstance == null)
            sInstance = new GeekThreadManager();
        return sInstance;
    }

    /** Runs task on the pool for type, with the worker set to the task's priority while it runs. */
    public void execute(final GeekThread task, ThreadType type) {
        pool(type).execute(new Runnable() {
            @Override
            public void run() {
                Thread t = Thread.currentThread();
                t.setPriority(task.getPriority().getThreadPriority());
                try {
                    task.run();
                } finally {
                    t.setPriority(Thread.NORM_PRIORITY);
                }
            }
        });
    }

    private synchronized ExecutorService pool(final ThreadType type) {
        ExecutorService pool = mPools.get(type);
        if (pool == null) {
            final AtomicInteger count = new AtomicInteger();
            pool = Executors.newFixedThreadPool(POOL_SIZE, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "geek-" + type + "-" + count.incrementAndGet());
                    t.setDaemon(true);
                    return t;
                }
            });
            mPools.put(type, pool);
        }
        return pool;
    }
}
