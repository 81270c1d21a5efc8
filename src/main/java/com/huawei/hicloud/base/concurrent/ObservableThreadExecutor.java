/*
 * Wraps a ThreadExecutor pool so that each submit and promise first checks this pool's load, and
 * hands the task to a standby executor when one is set and the pool is saturated.
 * isQueueFullObserve is the shared load check: it logs the load at different levels, but it
 * reports full only when the queue has no room left and the active threads have reached the
 * maximum pool size. The Runnable promise variants turn the task into a Callable and reuse the
 * Callable paths. setStandByExecutor can be called at any time; while the standby is unset or
 * null, every task runs on this pool.
 */
package com.huawei.hicloud.base.concurrent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hicloud.base.log.Logger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 可观测线程池<br/>
 * 如果当前线程池的队列已满且活动线程数已达最大线程数，则将任务加入备用线程池（standBy)
 */
public class ObservableThreadExecutor extends ThreadExecutor {

    private static final String TAG = "ThreadExecutorObservable";

    /**
     * The overflow target; when it is null, no task is diverted and all work stays on this pool.
     */
    private ThreadExecutor standByExecutor;
    /**
     * Used only to identify this pool in log messages.
     */
    private String name;

    public ObservableThreadExecutor(int corePoolSize, int maximumPoolSize, int capacity, String name) {
        // The superclass constructor takes name before capacity, the reverse of this constructor's
        // parameter order.
        super(corePoolSize, maximumPoolSize, name, capacity);

        this.name = name;
        Logger.i(TAG, "Create thread executor: " + corePoolSize + ", " + maximumPoolSize + ", " + capacity + ", " + name);
    }

    public void setStandByExecutor(@Nullable ThreadExecutor standByExecutor) {
        this.standByExecutor = standByExecutor;
    }

    /**
     * submit Callable
     *
     * @param task {@link Callable} 任务
     * @see ExecutorService#submit(Callable)
     */
    @NonNull
    @Override
    public <T> Future<T> submit(@NonNull Callable<T> task) {
        // The load check runs and logs even when no standby is set; a task is diverted only when
        // the check reports full and the standby is non-null.
        if (isQueueFullObserve() && standByExecutor != null) {
            Logger.i(TAG, "Queue is full, add executor " + name + " to standBy executor!");
            // The caller gets the standby's Future, so waiting on it or cancelling it acts on the
            // standby's task.
            return standByExecutor.submit(task);
        }
        return super.submit(task);
    }

    /**
     * submit Runnable
     *
     * @param task {@link Runnable}
     * @see ExecutorService#submit(Runnable)
     */
    @NonNull
    @Override
    public Future<?> submit(@NonNull Runnable task) {
        if (isQueueFullObserve() && standByExecutor != null) {
            Logger.i(TAG, "Queue is full, add " + name + " executor task to standBy executor!");
            return standByExecutor.submit(task);
        }
        return super.submit(task);
    }

    /**
     * submit Runnable，delay时间后运行
     *
     * @param task    {@link Runnable}
     * @param delayMs 延迟时间，单位毫秒
     */
    @Override
    public Future<?> submit(@NonNull Runnable task, long delayMs) {
        // The choice of executor depends on the load at the moment of submission, not when the
        // delay ends; the executor that receives the task then handles the delay.
        if (isQueueFullObserve() && standByExecutor != null) {
            Logger.i(TAG, "Queue is full, add " + name + " executor task to standBy executor!");
            return standByExecutor.submit(task, delayMs);
        }
        return super.submit(task, delayMs);
    }

    /**
     * submit Callable，有返回值
     *
     * @param task     {@link Callable} 任务
     * @param listener 任务成功回调，可为空
     */
    @Override
    public <T> Future<T> submit(@NonNull Callable<T> task, OnResultListener<T> listener) {
        if (isQueueFullObserve() && standByExecutor != null) {
            Logger.i(TAG, "Queue is full, add " + name + " executor task to standBy executor!");
            // The listener goes to the standby together with the task, so it is still called
            // there.
            return standByExecutor.submit(task, listener);
        }
        return super.submit(task, listener);
    }

    /**
     * promise Callable
     *
     * @param task {@link Callable} 任务
     */
    public <T> Promise<T> promise(@NonNull Callable<T> task) {
        if (isQueueFullObserve() && standByExecutor != null) {
            Logger.i(TAG, "Queue is full, add " + name + " executor task to standBy executor!");
            // Promise runs the task on the standby, and this pool plays no further part in it.
            return Promise.supplyAsync(task, standByExecutor);
        }
        return Promise.supplyAsync(task, this);
    }

    /**
     * promise, delay时间后运行
     *
     * @param task     {@link Callable} 任务
     * @param executor 延时执行线程池
     * @param delayMs  延迟时间，ms
     */
    public <T> Promise<T> promise(@NonNull Callable<T> task, ScheduledThreadExecutor executor, long delayMs) {
        if (isQueueFullObserve() && standByExecutor != null) {
            Logger.i(TAG, "Queue is full, add " + name + " executor task to standBy executor!");
            // Only the executor that runs the task changes; the given scheduled executor still
            // applies the delay.
            return Promise.supplyAsync(task, standByExecutor, executor, delayMs);
        }
        return Promise.supplyAsync(task, this, executor, delayMs);
    }

    /**
     * promise Runnable
     *
     * @param task {@link Runnable} 任务
     */
    public Promise<?> promise(@NonNull Runnable task) {
        // The task is wrapped with a null result and passed to the Callable overload, so the load
        // check and any diversion happen there, once.
        return promise(Executors.callable(task, null));
    }

    /**
     * promise, delay时间后运行
     *
     * @param task     {@link Runnable} 任务
     * @param executor 延时执行线程池
     * @param delayMs  延迟时间，ms
     */
    public Promise<?> promise(@NonNull Runnable task, ScheduledThreadExecutor executor, long delayMs) {
        return promise(Executors.callable(task, null), executor, delayMs);
    }

    /**
     * Returns true only when the queue has no capacity left and the active count is at or above
     * the maximum pool size; the other branches only log. Example with core 2, max 4 and capacity
     * 10: a full queue with 4 active threads returns true; a full queue with 3 active logs a
     * warning and returns false; 1 queued task with 2 active logs at debug level only.
     */
    private boolean isQueueFullObserve() {
        BlockingQueue<Runnable> workQueue = getQueue();
        // The queue size and active count are read once, so every log line reports the same
        // snapshot.
        int queueSize = workQueue.size();
        int activeCount = getActiveCount();
        boolean queueFull = false;
        if (workQueue.remainingCapacity() <= 0 && activeCount >= getMaximumPoolSize()) {
            Logger.e(TAG, "ThreadExecutor queue is full. Active count: " + activeCount + ", queue size: " + queueSize + ", name: " + name);
            queueFull = true;
        } else if (workQueue.remainingCapacity() <= 0 && activeCount >= getCorePoolSize()) {
            Logger.w(TAG, "ThreadExecutor has too many active tasks. Active count: " + activeCount + ", maximum pool size: " + getMaximumPoolSize() + ", queue size: " + queueSize + ", name: " + name);
        } else if (queueSize > 0 && activeCount >= getCorePoolSize()) {
            if (Logger.isDebuggable()) {
                Logger.d(TAG, "Tasks in queue. Active count: " + activeCount + ", queue size: " + queueSize + ", name: " + name);
            }
        }
        // This debug summary is written on every call, whichever branch above was taken.
        if (Logger.isDebuggable()) {
            Logger.d(TAG, "queue size: " + queueSize + ", active count: " + activeCount + ", completed count: " + getCompletedTaskCount() + ", name: " + name);
        }
        return queueFull;
    }

}
