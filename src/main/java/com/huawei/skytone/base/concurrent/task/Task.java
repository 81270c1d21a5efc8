/*
 * Deduplicates asynchronous work by parameter: start finds a TaskStatus keyed on the parameter's
 * hash code and, while that status is running with a promise, returns the existing Promise instead
 * of calling run again. A callback attached to the promise clears the running flag, and cancel
 * completes the promise with code 3 and removes the entry. Map and flag access is guarded by
 * runningLock, one per Task instance, while TASK_EXECUTOR is one pool shared by all subclasses.
 */
package com.huawei.skytone.base.concurrent.task;

import com.huawei.skytone.base.concurrent.ThreadExecutor;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.Consumer;
import com.huawei.skytone.framework.ability.concurrent.Promise;

import java.util.HashMap;
import java.util.Map;

/**
 * 按参数区分的异步任务，同一参数同一时刻只执行一个任务
 */
public abstract class Task<T, U> {
    protected static final TaskExecutor TASK_EXECUTOR = new TaskExecutor();

    private static final String TAG = "Task";

    private static final Integer NULL_PARAMETER_TASK_ID = Integer.MIN_VALUE;

    /**
     * 对象锁，防并发，确保同一时刻，只允许一个线程在使用
     */
    private final Object runningLock = new Object();

    private final Map<Integer, TaskStatus> TASK_MAP = new HashMap<Integer, TaskStatus>();

    /**
     * 执行具体任务
     *
     * @param param
     * @return
     */
    protected abstract Promise<T> run(U param);

    /**
     * 启动任务；若该参数对应的任务正在执行，则直接返回其Promise，否则执行run并在结果返回后清除执行标记
     *
     * @param param
     * @return
     */
    protected Promise<T> start(final U param) {
        Integer taskId = getTaskId(param);
        LogX.i(TAG, "start task:" + taskId);

        synchronized (runningLock) {
            TaskStatus status = getTaskStatusById(taskId);

            // If run returned null, running stays true but promise is null, so the next start
            // calls run again.
            if (status.running && status.promise != null) {
                LogX.i(TAG, "start not executed, for there is a executing task");
            } else {

                status.running = true;

                // run is called while holding runningLock, so a slow run blocks start, isRunning
                // and cancel for every parameter on this instance.
                Promise<T> promise = run(param);
                if (promise != null) {
                    // Callback
                    promise.thenAccept(new Consumer<Promise.Result<T>>() {
                        @Override
                        public void accept(final Promise.Result<T> result) {
                            onTaskCompleted(result);
                        }

                        public void onTaskCompleted(final Promise.Result<T> result) {
                            LogX.d(TAG, "task accept result");
                            synchronized (runningLock) {
                                // Only the flag resets; the entry stays in the map until cancel
                                // removes it.
                                status.running = false;
                            }
                        }
                    });
                }
                // Kept after completion, but once running is false the next start reruns rather
                // than returning this finished promise.
                status.promise = promise;
            }

            return status.promise;
        }
    }

    /**
     * 获取对应param的任务id
     *
     * @param param
     * @return
     */
    private Integer getTaskId(final U param) {
        // Unequal parameters with the same hash code share one status, so the second caller gets
        // the first's promise; a parameter hashing to Integer.MIN_VALUE shares the null slot.
        return param == null ? NULL_PARAMETER_TASK_ID : param.hashCode();
    }

    /**
     * 根据任务id，从map集合中获取对应的TaskStatus，若没有则创建一个新的TaskStatus
     *
     * @param taskId
     * @return
     */
    private TaskStatus getTaskStatusById(final Integer taskId) {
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
     * 查询该参数对应的任务是否正在执行
     *
     * @param param
     * @return
     */
    public boolean isRunning(final U param) {
        synchronized (runningLock) {
            return getTaskStatusById(getTaskId(param)).running;
        }
    }

    public Promise<T> cancel(final U param) {
        synchronized (runningLock) {
            Integer taskId = getTaskId(param);

            // For a parameter never started, this creates an empty entry, which is removed below,
            // and null is returned.
            Promise promise = getTaskStatusById(taskId).promise;
            if (promise != null) {
                promise.complete(3, null);
            }

            TASK_MAP.remove(taskId);

            return promise;
        }
    }

    /**
     * 子线程池，核心线程数3，最大线程数6，工作队列容量50
     */
    static final class TaskExecutor extends ThreadExecutor {
        private TaskExecutor() {
            super(3, 6, 50);
        }
    }

    class TaskStatus {
        private volatile boolean running = false;

        private Promise<T> promise = null;

        private TaskStatus() {
        }
    }
}
