/*
 * Runs tasks with a timeout by racing each task's completion against a java.util.Timer task. Both
 * report through a shared Notifier whose atomic flag lets only the first of them reach the
 * listener. submit wraps the callable so it reports its result, and schedules a timer task that
 * cancels the future and reports a timeout. runTask runs the work on the calling thread and
 * reports only the timeout itself.
 */
package com.huawei.hicloud.base.concurrent;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * TimerThreadExecutor
 *
 * <p><b>!!!need notice:!!!</b>: when timeout, you can't decide the callback is {@link
 * ThreadExecutor.OnResultListener#onTimeout()} or {@link ThreadExecutor.OnResultListener#onResult(Object)}
 */
public class TimerThreadExecutor extends ThreadExecutor {
    private final Timer mTimer;

    public TimerThreadExecutor(int core, int max, String tag) {
        this(core, max, new Timer("executor-timer"), tag);
    }

    public TimerThreadExecutor(int core, int max, Timer timer, String tag) {
        super(core, max, tag);
        this.mTimer = timer;
    }

    public Timer getTimer() {
        return mTimer;
    }

    public <T> Future<T> submit(final Callable<T> callable, final OnResultListener<T> listener, long timeout) {
        final Notifier<T> notifier = new Notifier<>(listener);
        final Future<T> future = submit(getCallable(callable, notifier));
        // A negative timeout means no time limit, which also keeps Timer.schedule from throwing
        // IllegalArgumentException for a negative delay.
        if (timeout >= 0) {
            mTimer.schedule(getTimerTask(future, notifier), timeout);
        }
        return future;
    }

    /**
     * The timeout clock starts before the runnable runs on the calling thread, and nothing here
     * reports a result, so the caller must call notifier.notifyResult when done.
     */
    public <T> void runTask(Runnable runnable, Notifier<T> notifier, long timeout) {
        mTimer.schedule(getTimerTask(notifier), timeout);
        runnable.run();
    }

    public <T, V> V runTask(Callable<V> callable, Notifier<T> notifier, long timeout) throws Exception {
        mTimer.schedule(getTimerTask(notifier), timeout);
        return callable.call();
    }

    private static <T> Callable<T> getCallable(final Callable<T> callable, final Notifier<T> notifier) {
        return new Callable<T>() {
            @Override
            public T call() throws Exception {
                T result;
                try {
                    result = callable.call();
                } catch (Throwable t) {
                    // A failure is reported as a null result before the exception is rethrown, so
                    // the listener cannot tell it apart from a task that returned null.
                    notifier.notifyResult(null);
                    throw t;
                }
                if (result == null) {
                    notifier.notifyResult(null);
                } else {
                    notifier.notifyResult(result);
                }
                return result;
            }
        };
    }

    private static <T> TimerTask getTimerTask(final Future<T> future, final Notifier<T> notifier) {
        return new TimerTask() {
            @Override
            public void run() {
                // cancel(false) stops a task that has not started but does not interrupt one that
                // is running; that task may still finish, but its result is dropped because the
                // notifier has already fired.
                future.cancel(false);
                notifier.notifyTimeout();
            }
        };
    }

    private static <T> TimerTask getTimerTask(final Notifier<T> notifier) {
        return new TimerTask() {
            @Override
            public void run() {
                notifier.notifyTimeout();
            }
        };
    }

    public static class Notifier<T> {
        private final ThreadExecutor.OnResultListener<T> mListener;
        /**
         * Set by whichever of notifyResult or notifyTimeout runs first; after that, every call
         * does nothing.
         */
        private AtomicBoolean mNotified = new AtomicBoolean(false);

        public Notifier(ThreadExecutor.OnResultListener<T> listener) {
            mListener = listener;
        }

        public void notifyResult(T result) {
            if (mNotified.compareAndSet(false, true)) {
                if (mListener != null) {
                    mListener.onResult(result);
                }
            }
        }

        public void notifyTimeout() {
            if (mNotified.compareAndSet(false, true)) {
                if (mListener != null) {
                    mListener.onTimeout();
                }
            }
        }
    }
}
