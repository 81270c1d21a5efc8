package com.huawei.skytone.framework.ability.concurrent;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 线程池工具类（带定时器）
 */
public class TimerThreadExecutor extends ThreadExecutor {
    private final Timer timer;

    public TimerThreadExecutor(int coreSize, int maxSize, String name) {
        this(coreSize, maxSize, new Timer("executor-timer"), name);
    }

    public TimerThreadExecutor(int coreSize, int maxSize, Timer timer, String name) {
        super(coreSize, maxSize, name);
        this.timer = timer;
    }

    public Timer getTimer() {
        return timer;
    }

    /**
     * 提交异步任务，并指定超时的毫秒时间
     *
     * @param callable 任务回调接口
     * @param rs       结果回调接口
     * @param millis   超时的毫秒时间
     * @param <T>      结果泛型对象
     * @return 返回一个future对象
     */
    public <T> Future<T> submit(Callable<T> callable, OnResultListener<T> rs,
            long millis) {
        // The shared Notifier lets the task result and the timer race; only the first of them
        // reaches the listener.
        Notifier<T> notifier = new Notifier<>(rs);
        // 根据任务，返回future对象
        final Future f = submit(wrapCallable(callable, notifier));
        // 开启一个超时任务
        if (millis >= 0) {
            // A negative timeout schedules no timer, so only the task's own outcome is reported.
            // The timer cancels without interrupting, so a task already running keeps going but
            // its late result is dropped by the Notifier.
            timer.schedule(createTimeoutTask(f, notifier), millis);
        }
        return f;
    }

    /**
     * 封装任务，任务完成或抛出异常时触发结果通知
     *
     * @param callable 任务回调接口
     * @param notifier 通知对象
     * @param <T>      泛型对象
     * @return 返回一个任务执行结果回调
     */
    private static <T> Callable<T> wrapCallable(Callable<T> callable, Notifier<T> notifier) {
        // Wraps the task so the listener hears about success, null results and exceptions alike; a
        // failure is reported as onResult(null) and then rethrown to the Future.
        return new Callable<T>() {
            @Override
            public T call() throws Exception {
                T res = null;
                try {
                    res = callable.call();
                } catch (Throwable cause) {
                    // 通知回调对象
                    notifier.notifyResult(null);
                    // 异常抛出
                    throw cause;
                }
                // 没有结果时以null回调
                if (res == null) {
                    notifier.notifyResult(null);
                } else {
                    notifier.notifyResult(res);
                }
                return res;
            }
        };
    }

    /**
     * 创建定时任务
     *
     * @param f        future对象
     * @param notifier 任务回调通知对象
     * @param <T>      对象泛型
     * @return 返回TimerTask对象
     */
    private static <T> TimerTask createTimeoutTask(final Future<T> f, final Notifier<T> notifier) {
        // Fires once after the delay: cancel(false) stops a task still queued, then the timeout
        // notice goes out unless a result already won.
        return new TimerTask() {
            @Override
            public void run() {
                // 取消任务（超时不中断任务）
                f.cancel(false);
                // 超时通知
                notifier.notifyTimeout();
            }
        };
    }

    /**
     * 返回一个TimerTask
     *
     * @param notifier 任务回调通知对象
     * @param <T>      对象泛型
     * @return 返回一个TimerTask
     */
    private static <T> TimerTask getTimerTask(final Notifier<T> notifier) {
        return new TimerTask() {
            @Override
            public void run() {
                notifier.notifyTimeout();
            }
        };
    }

    /**
     * 执行任务
     *
     * @param task    任务
     * @param timeout 超时毫秒数
     * @param <T>     泛型对象
     */
    public <T> void runTask(Runnable task, Notifier<T> notifier, long timeout) {
        // The timer starts before the task runs on the caller's thread, so a slow task can lose to
        // onTimeout; the timer task is never cancelled and still fires after a fast task, where
        // the Notifier swallows it.
        timer.schedule(getTimerTask(notifier), timeout);
        task.run();

    }

    /**
     * 执行任务
     *
     * @param task    任务
     * @param timeout 超时毫秒数
     * @param <T>     泛型对象
     */
    public <T, V> V runTask(Callable<V> task, Notifier<T> notifier, long timeout)
            throws Exception {
        // Same ordering as the Runnable form; the task's value or exception goes straight to the
        // caller, and the notifier only hears about the timeout.
        timer.schedule(getTimerTask(notifier), timeout);
        return task.call();
    }

    /**
     * 结果通知。包括，任务结算结果通知，以及超时通知
     *
     * @param <T>
     */
    public static class Notifier<T> {
        /**
         * May be null, in which case notifications are silently dropped but still consume the
         * one-shot flag.
         */
        private final OnResultListener<T> listener;
        private AtomicBoolean notified;

        public Notifier(OnResultListener<T> listener) {
            notified = new AtomicBoolean(false);
            this.listener = listener;
        }

        /**
         * 任务计算结果通知
         *
         * @param result 结果对象
         */
        public void notifyResult(T result) {
            // compareAndSet makes delivery at most once across the worker thread and the timer
            // thread.
            if (notified.compareAndSet(false, true) && this.listener != null) {
                listener.onResult(result);
            }
        }

        /**
         * 任务执行超时通知
         */
        public void notifyTimeout() {
            if (notified.compareAndSet(false, true) && this.listener != null) {
                listener.onTimeout();
            }
        }
    }
}
