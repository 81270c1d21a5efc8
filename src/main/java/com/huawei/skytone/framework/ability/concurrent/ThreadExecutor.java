package com.huawei.skytone.framework.ability.concurrent;

import com.huawei.skytone.framework.ability.log.Logger;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Named thread pool: tasks are wrapped so an exception is logged instead of killing a worker, and
 * tasks beyond the bounded queue are logged and dropped.
 */
public class ThreadExecutor extends ThreadPoolExecutor {
    private static final String TAG = "ThreadExecutor";

    private static final int DEFAULT_QUEUE_SIZE = 500;

    private static final int KEEP_ALIVE_SECONDS = 30;

    /**
     * Timer thread shared by all executors for delayed submits.
     */
    private static final ScheduledExecutorService DELAY_SCHEDULER =
        Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("executor-delay"));

    private final String name;

    public ThreadExecutor(int coreSize, int maxSize, String name) {
        this(coreSize, maxSize, name, DEFAULT_QUEUE_SIZE);
    }

    public ThreadExecutor(int coreSize, int maxSize, int capacity, String name) {
        this(coreSize, maxSize, name, capacity);
    }

    public ThreadExecutor(int coreSize, int maxSize, String name, int capacity) {
        super(coreSize, maxSize, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(capacity),
            new NamedThreadFactory(name), new DiscardHandler(name));
        this.name = name;
        allowCoreThreadTimeOut(true);
    }

    public String getName() {
        return name;
    }

    @Override
    public <T> Future<T> submit(Callable<T> task) {
        return super.submit(new SafeCallable<>(task));
    }

    @Override
    public Future<?> submit(Runnable task) {
        return super.submit(new SafeRunnable(task));
    }

    @Override
    public void execute(Runnable command) {
        super.execute(command instanceof FutureTask ? command : new SafeRunnable(command));
    }

    /**
     * Submits the task after delayMs milliseconds.
     */
    public Future<?> submit(final Runnable task, long delayMs) {
        final FutureTask<Object> future = new FutureTask<>(new SafeRunnable(task), null);
        DELAY_SCHEDULER.schedule(new Runnable() {
            @Override
            public void run() {
                if (!future.isCancelled()) {
                    ThreadExecutor.super.execute(future);
                }
            }
        }, Math.max(0, delayMs), TimeUnit.MILLISECONDS);
        return future;
    }

    /**
     * Submits the task; the listener (may be null) hears its result, or null when it threw.
     */
    public <T> Future<T> submit(final Callable<T> task, final OnResultListener<T> listener) {
        return submit(new Callable<T>() {
            @Override
            public T call() throws Exception {
                T result = null;
                try {
                    result = task.call();
                } finally {
                    if (listener != null) {
                        listener.onResult(result);
                    }
                }
                return result;
            }
        });
    }

    /**
     * Listener of a task result; onTimeout is used by {@link TimerThreadExecutor}.
     *
     * @param <T> result type
     */
    public interface OnResultListener<T> {
        void onResult(T result);

        void onTimeout();
    }

    private static final class SafeCallable<T> implements Callable<T> {
        private final Callable<T> callable;

        SafeCallable(Callable<T> callable) {
            this.callable = callable;
        }

        @Override
        public T call() throws Exception {
            try {
                return callable.call();
            } catch (Exception e) {
                Logger.e(TAG, "Exception in task: " + e.getClass().getSimpleName());
                Logger.d(TAG, "Exception in task: " + e.getMessage());
                return null;
            }
        }
    }

    private static final class SafeRunnable implements Runnable {
        private final Runnable runnable;

        SafeRunnable(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void run() {
            try {
                runnable.run();
            } catch (RuntimeException e) {
                Logger.e(TAG, "Exception in task: " + e.getClass().getSimpleName());
                Logger.d(TAG, "Exception in task: " + e.getMessage());
            }
        }
    }

    private static final class NamedThreadFactory implements ThreadFactory {
        private final AtomicInteger count = new AtomicInteger(0);

        private final String name;

        NamedThreadFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    }

    private static final class DiscardHandler implements RejectedExecutionHandler {
        private final String name;

        DiscardHandler(String name) {
            this.name = name;
        }

        @Override
        public void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
            Logger.e(TAG, "task queue full, task discarded, executor: " + name);
            if (task instanceof Future) {
                ((Future<?>) task).cancel(false);
            }
        }
    }
}
