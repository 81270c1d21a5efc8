/*
 * Runs at most one execution per parameter id at a time. start turns the parameter into an id (its
 * hash code, or a fixed id for null) and looks up that id's status under runningLock. If a run is
 * executing and has a promise, start returns that promise. Otherwise it calls run, stores the new
 * promise, and adds a callback that clears the flag once the promise reports a result. cancel
 * completes the stored promise with code 3 and drops the status, so the next start calls run
 * afresh.
 */
package com.huawei.skytone.framework.ability.concurrent;

import com.huawei.skytone.framework.ability.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Base class for a asynchronous task, this will prevent a task running more than one time
 * in same time.
 * <p>
 * The task id is generated from the parameter's hash code, so tasks started with equal
 * parameters can not run more than one at the same time.
 * </p>
 *
 * @param <T> running result type.
 * @param <U> parameter/identify for a task.
 * @see {@link Promise}
 */
public abstract class Task<T, U> {
    private static final String TAG = "Task";

    protected static final TaskExecutor TASK_EXECUTOR = new TaskExecutor();

    /**
     * A parameter whose hashCode is Integer.MIN_VALUE shares this status entry with null
     * parameters.
     */
    private static final Integer NULL_PARAMETER_TASK_ID = Integer.MIN_VALUE;

    private final Object runningLock = new Object();

    /**
     * Keyed by hash code, so unequal parameters with equal hashes share one status and block each
     * other.
     */
    private final Map<Integer, TaskStatus> TASK_MAP = new HashMap<>();

    public Promise<T> start(U parameter) {
        final Integer taskId = getTaskId(parameter);

        Logger.i(TAG, "start task:" + taskId);

        synchronized (runningLock) {
            final TaskStatus taskStatus = getTaskStatusById(taskId);
            // A null promise from an earlier run lets a new run start even though executing is
            // still true.
            if (taskStatus.executing && taskStatus.promise != null) {
                Logger.i(TAG, "start not executed, for there is a executing task");
            } else {
                taskStatus.executing = true;
                final Promise<T> promise = run(parameter);
                if (promise != null) {
                    promise.thenAccept(new Consumer<Promise.Result<T>>() {
                        @Override
                        public void accept(Promise.Result<T> value) {
                            Logger.d(TAG, "task accept result");
                            synchronized (runningLock) {
                                // Cleared under the same lock so start's check and set cannot
                                // interleave with it.
                                taskStatus.executing = false;
                            }
                        }
                    });
                }
                // Stored even when null, in which case this call returns null.
                taskStatus.promise = promise;
            }
            return taskStatus.promise;
        }
    }

    private Integer getTaskId(U parameter) {
        return parameter == null ? NULL_PARAMETER_TASK_ID : parameter.hashCode();
    }

    private TaskStatus getTaskStatusById(Integer taskId) {
        synchronized (runningLock) {
            TaskStatus taskStatus = TASK_MAP.get(taskId);
            if (taskStatus == null) {
                taskStatus = new TaskStatus();
                TASK_MAP.put(taskId, taskStatus);
            }
            return taskStatus;
        }
    }

    public boolean isRunning(U parameter) {
        synchronized (runningLock) {
            final Integer taskId = getTaskId(parameter);
            return getTaskStatusById(taskId).executing;
        }
    }

    protected abstract Promise<T> run(U parameter);

    public Promise<T> cancel(U parameter) {
        synchronized (runningLock) {
            final int taskId = getTaskId(parameter);
            final TaskStatus taskStatus = getTaskStatusById(taskId);
            final Promise<T> promise = taskStatus.promise;
            if (promise != null) {
                promise.complete(3, null);
            }
            // A later start with this parameter gets a new status and calls run again. The
            // cancelled promise's callback, if it fires, only clears the old, detached entry.
            TASK_MAP.remove(taskId);
            return promise;
        }
    }

    class TaskStatus {
        private volatile boolean executing = false;
        private Promise<T> promise = null;

        private TaskStatus() {
        }
    }

    public static final class TaskExecutor extends ThreadExecutor {
        private TaskExecutor() {
            super(3, 6, "task_Executor", 50);
        }
    }
}
