package com.huawei.hicloud.base.concurrent;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Named scheduler that times delayed work (see {@link Promise#supplyAsync(java.util.concurrent.Callable,
 * java.util.concurrent.Executor, ScheduledThreadExecutor, long)}).
 */
public class ScheduledThreadExecutor extends ScheduledThreadPoolExecutor {
    public ScheduledThreadExecutor(int coreSize, final String name) {
        super(coreSize, new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger(0);

            @Override
            public Thread newThread(Runnable runnable) {
                // Threads are numbered per scheduler, for example name-1 and name-2.
                Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
                // Daemon threads don't keep the process alive, so delayed work still pending at
                // exit may never run.
                thread.setDaemon(true);
                return thread;
            }
        });
    }
}
