/*
 * Stops duplicate concurrent runs of an asynchronous job for the same input. start keys each input
 * by its hash code, with null mapped to a sentinel, to a TaskStatus holding a running flag and the
 * promise from run. If that key is already running with a promise, the existing promise is
 * returned and run is not called again. A callback on the promise clears the flag when it settles.
 * isRunning, cancel and complete take no key and act on the status of currentInput, the last input
 * actually passed to run, under one shared lock.
 */
package com.huawei.skytone.framework.task;

import com.huawei.skytone.framework.ability.concurrent.Consumer;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.concurrent.ThreadExecutor;
import com.huawei.skytone.framework.ability.log.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Task类
 *
 */
public abstract class Task<T, U> {
    protected static final TaskExecutor TASK_EXECUTOR = new TaskExecutor();

    protected static final Timer TIMER = new Timer("Hiskytone_Task_executor_timer");

    private static final String TAG = "Task";

    /**
     * Key used for a null input; an input whose hashCode is also Integer.MIN_VALUE shares this
     * same status.
     */
    private static final Integer NULL_PARAMETER_TASK_ID = Integer.MIN_VALUE;

    private final Object runningLock = new Object();

    /**
     * Keys are hash codes, so two unequal inputs with equal hashes share one status and block each
     * other.
     */
    private final Map<Integer, TaskStatus> TASK_MAP = new HashMap<>();

    private U currentInput;

    /**
     * start
     *
     * @param input input
     * @return Promise
     */
    public Promise<T> start(final U input) {
        Integer taskId = getTaskId(input);
        Logger.i(TAG, "start task:" + taskId);
        synchronized (runningLock) {
            final TaskStatus status = getTaskStatusById(taskId);
            // A status that is running but whose promise is null (run returned null) does not
            // block, so run is called again.
            if (status.running && status.promise != null) {
                // 已经在执行中的任务，不能重复执行
                Logger.i(TAG, "start not executed, for there is a executing task");
            } else {
                status.running = true;
                // currentInput changes only when run is really called, so a rejected duplicate
                // does not redirect isRunning, cancel or complete.
                this.currentInput = input;
                Promise<T> promise = run(input);
                if (promise != null) {
                    promise.thenAccept(new Consumer() {
                        @Override
                        public void accept(Object o) {
                            onResult((Promise.Result<T>) o);
                        }

                        public void onResult(Promise.Result<T> result) {
                            Logger.d(TAG, "task accept result");
                            synchronized (runningLock) {
                                status.running = false;
                            }
                        }
                    });
                }
                // Set in both cases, so a status always ends up holding the latest promise from
                // run, even a null one.
                status.promise = promise;
            }
            return status.promise;
        }
    }

    private Integer getTaskId(U input) {
        // For example, the input "a" has hashCode 97 and maps to key 97.
        return input == null ? NULL_PARAMETER_TASK_ID : input.hashCode();
    }

    private TaskStatus getTaskStatusById(final Integer taskId) {
        // Callers already hold runningLock; Java monitors are reentrant, so this nested lock does
        // not block them.
        synchronized (runningLock) {
            TaskStatus status = TASK_MAP.get(taskId);
            if (status == null) {
                status = new TaskStatus();
                TASK_MAP.put(taskId, status);
            }
            return status;
        }
    }

    /**
     * isRunning
     *
     * @return true false
     */
    public boolean isRunning() {
        synchronized (runningLock) {
            // Before any start, currentInput is null, so this creates the sentinel status and
            // reports false.
            return getTaskStatusById(getTaskId(currentInput)).running;
        }
    }

    /**
     * cancel
     *
     * @return Promise
     */
    public Promise<T> cancel() {
        synchronized (runningLock) {
            int taskId = getTaskId(currentInput);
            Promise<T> p = getTaskStatusById(taskId).promise;
            if (p != null) {
                p.complete(3, null);
            }
            // Dropping the entry means the next start for this input gets a fresh status and calls
            // run again.
            TASK_MAP.remove(taskId);
            return p;
        }
    }

    /**
     * complete
     *
     * @param result result
     * @return Promise
     */
    protected Promise<T> complete(T result) {
        synchronized (runningLock) {
            TaskStatus status = getTaskStatusById(getTaskId(currentInput));
            // While running, the promise stored by start is completed with code 0 and returned, so
            // callers of start receive this result.
            if (status.running) {
                if (status.promise != null) {
                    status.promise.complete(0, result);
                }
                return status.promise;
            }
            // With no running task, a new promise is returned already completed with code 0 and
            // the result.
            Promise<T> doneP = new Promise<>();
            doneP.complete(0, result);
            return doneP;
        }
    }

    protected void setTimeOut(final Promise promise, final long timeOutMillis) {
        if (promise == null) {
            return;
        }
        // A timeout of zero or less schedules nothing.
        if (timeOutMillis <= 0) {
            return;
        }
        // TIMER is shared by every Task and runs this on its own thread; the promise is completed
        // with code 2 and then cancelled without interrupting.
        TIMER.schedule(new TimerTask() {
            @Override
            public void run() {
                Logger.i(TAG, "setTimeOut");
                promise.complete(2, null);
                promise.cancel(false);
            }
        }, timeOutMillis);
    }

    protected abstract Promise<T> run(U input);

    public static final class TaskExecutor extends ThreadExecutor {
        private TaskExecutor() {
            super(3, 6,
                    "task", 50);
        }
    }

    class TaskStatus {
        /**
         * Volatile because the flag is written under runningLock but may be read from other
         * threads.
         */
        private volatile boolean running = false;
        private Promise<T> promise = null;
    }
}
