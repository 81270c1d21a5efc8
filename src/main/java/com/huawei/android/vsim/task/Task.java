package com.huawei.android.vsim.task;

import com.huawei.skytone.framework.ability.concurrent.Consumer;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.concurrent.ThreadExecutor;
import com.huawei.skytone.framework.ability.log.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The basic tasks
 */
public abstract class Task<T, U> {
    private static final String TAG = "Task";

    /**
     * Task thread pool
     */
    protected static final TaskExecutor TASK_EXECUTOR = new TaskExecutor();

    protected static final Timer TIMER = new Timer("Hiskytone_Task_executor_timer");

    /**
     * Guards taskStatuses and every TaskStatus; the completion callback takes it too, so running
     * flips back under the same lock.
     */
    private final Object lock = new Object();

    /**
     * Key used for a null parameter so null tasks still share one status entry.
     */
    private static final Integer nullKey = Integer.MIN_VALUE;

    /**
     * One status per parameter hash; two unequal parameters with the same hashCode share an entry
     * and block each other.
     */
    private final Map<Integer, TaskStatus> taskStatuses = new HashMap<Integer, TaskStatus>();

    private U param;

    /**
     * Trigger execution
     *
     * @param p Task parameters
     * @return The action that returns the task result and executes the action
     */
    protected Promise<T> start(U p) {
        // Calls with parameters of equal hash are merged: while one runs, later callers get the
        // same promise.
        Integer key = toKey(p);
        Logger.i(TAG, "start task:" + key);
        synchronized (lock) {
            final TaskStatus taskStatus = getStatus(key);
            // A running status with no promise does not block, so a run() that returned null can
            // be started again.
            if (taskStatus.running && taskStatus.promise != null) {
                Logger.i(TAG, "start not executed, for there is a executing task");
                return taskStatus.promise;
            }

            taskStatus.running = true;
            // Only the latest parameter is kept; isRunning, cancel and complete act on the status
            // of this last started task.
            this.param = p;
            // run() is called while holding the lock, so it must not block on anything that itself
            // waits for this lock.
            Promise<T> promise = run(p);
            if (promise != null) {
                promise.thenAccept(new Consumer<Promise.Result<T>>() {
                    @Override
                    public void accept(Promise.Result<T> result) {
                        Logger.d(TAG, "task accept result");
                        synchronized (lock) {
                            taskStatus.running = false;
                        }
                    }
                });
            }
            taskStatus.promise = promise;
            return promise;
        }
    }

    private Integer toKey(U p) {
        return p == null ? nullKey : p.hashCode();
    }

    private TaskStatus getStatus(Integer key) {
        synchronized (lock) {
            TaskStatus status = taskStatuses.get(key);
            if (status == null) {
                status = new TaskStatus();
                taskStatuses.put(key, status);
            }
            return status;
        }
    }

    /**
     * Check the current status
     *
     * @return Running status true
     */
    public boolean isRunning() {
        // Creates an empty status entry if none exists, so it returns false for a parameter never
        // started.
        synchronized (lock) {
            return getStatus(toKey(param)).running;
        }
    }

    /**
     * cancel task.
     *
     * @return The Promise of the task.
     */
    public Promise<T> cancel() {
        synchronized (lock) {
            int key = toKey(param);
            Promise<T> promise = getStatus(key).promise;
            if (promise != null) {
                // 3: cancelled
                promise.complete(3, null);
            }
            taskStatuses.remove(key);
            return promise;
        }
    }

    /**
     * Command complete.
     * @param result The given result.
     * @return Completed promise.
     */
    protected Promise<T> complete(T result) {
        synchronized (lock) {
            TaskStatus taskStatus = getStatus(toKey(param));
            Promise<T> promise = null;
            // When no task is running a new promise is returned already completed with code 0, so
            // callers always get a finished result.
            if (taskStatus.running) {
                if (taskStatus.promise != null) {
                    taskStatus.promise.complete(0, result);
                }
                promise = taskStatus.promise;
            } else {
                promise = new Promise<T>();
                promise.complete(0, result);
            }
            return promise;
        }
    }

    /**
     * If the task takes more than the specified timeout, the task operation is complete and the timeout callback result is triggered
     * @param promise Task promise
     * @param time timeout
     */
    protected void setTimeOut(final Promise promise, final long time) {
        // A null promise or a non-positive time schedules nothing.
        if (promise == null || time <= 0) {
            //If no parameters are specified, unnecessary invalid operations are not added
            return;
        }

        // All tasks share one Timer thread; a slow timeout callback delays every later timeout.
        TIMER.schedule(new TimerTask() {
            @Override
            public void run() {
                Logger.i(TAG,"setTimeOut");
                // 2: timed out
                promise.complete(2, null);
                promise.cancel(false);
            }
        }, time);
    }

    /**
     * Perform specific actions
     *
     * @param param Task Parameters
     * @return Promise
     */
    protected abstract Promise<T> run(U param);

    static final class TaskExecutor extends ThreadExecutor {

        private TaskExecutor() {
            // Values pass straight to ThreadExecutor; their meaning is defined there.
            super(3, 6, "task", 50);
        }
    }

    /**
     * Inner class so the promise type follows the owning task's T.
     */
    class TaskStatus {
        private volatile boolean running = false;

        private Promise<T> promise = null;

        private TaskStatus() {}
    }
}
