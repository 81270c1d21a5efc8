package com.huawei.skytone.framework.ability.concurrent;

import com.huawei.skytone.framework.ability.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * A one-shot asynchronous result: completed once with a code and a value ({@link Result}); the first
 * completion wins, later ones are ignored. Callbacks registered before or after completion run once.
 * Code 0 means success, {@link #CODE_EXCEPTION} a supplier that threw, {@link #CODE_TIMEOUT} a result not
 * delivered in time, and 3 a cancelled promise.
 *
 * @param <T> value type
 */
public class Promise<T> {
    private static final String TAG = "Promise";

    /**
     * Code of a result not delivered in time.
     */
    public static final int CODE_TIMEOUT = 2;

    /**
     * Code of a result whose supplier threw.
     */
    public static final int CODE_EXCEPTION = 1;

    private static final ThreadExecutor DEFAULT_EXECUTOR = new ThreadExecutor(2, 20, "promise", 200);

    private static final Timer TIMEOUT_TIMER = new Timer("promise-timeout", true);

    private final Object lock = new Object();

    private final Executor executor;

    private final List<Runnable> callbacks = new ArrayList<>();

    private volatile boolean completed = false;

    private Result<T> result;

    public Promise() {
        this(DEFAULT_EXECUTOR);
    }

    /**
     * @param executor the executor that runs the *Async callbacks
     */
    public Promise(Executor executor) {
        this.executor = executor == null ? DEFAULT_EXECUTOR : executor;
    }

    // region factories

    public static <T> Promise<T> success(T value) {
        Promise<T> promise = new Promise<>();
        promise.complete(0, value);
        return promise;
    }

    public static <T> Promise<T> supplyAsync(Callable<T> callable) {
        return supplyAsync(callable, DEFAULT_EXECUTOR);
    }

    /**
     * Runs the callable on the executor; the promise completes with code 0 and its value, or with
     * {@link #CODE_EXCEPTION} when it throws. A callable that itself returns a {@link Result}
     * completes the promise with that result's code and value.
     */
    public static <T> Promise<T> supplyAsync(Callable<T> callable, Executor executor) {
        final Promise<T> promise = new Promise<>(executor);
        final Executor target = executor == null ? DEFAULT_EXECUTOR : executor;
        target.execute(new Runnable() {
            @Override
            public void run() {
                promise.completeFrom(callable);
            }
        });
        return promise;
    }

    /**
     * Like {@link #supplyAsync(Callable, Executor)} but completes with {@link #CODE_TIMEOUT} when the
     * callable has not returned within timeoutMillis.
     */
    public static <T> Promise<T> supplyAsync(Callable<T> callable, Executor executor, Timer timer,
        long timeoutMillis) {
        final Promise<T> promise = supplyAsync(callable, executor);
        if (timer != null && timeoutMillis >= 0) {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (promise.complete(CODE_TIMEOUT, null)) {
                        Logger.w(TAG, "supplyAsync timeout");
                    }
                }
            }, timeoutMillis);
        }
        return promise;
    }

    /**
     * Runs the callable on the default pool, same as supplyAsync.
     */
    public static <T> Promise<T> submit(Callable<T> callable) {
        return supplyAsync(callable);
    }

    // endregion

    @SuppressWarnings("unchecked")
    private void completeFrom(Callable<T> callable) {
        try {
            Object value = callable.call();
            if (value instanceof Result) {
                complete((Result<T>) value);
            } else {
                complete(0, (T) value);
            }
        } catch (Exception e) {
            Logger.w(TAG, "supplyAsync callable exception");
            Logger.d(TAG, "supplyAsync callable exception: " + e.getMessage());
            complete(CODE_EXCEPTION, null);
        }
    }

    // region completion

    public boolean complete(int code, T value) {
        return complete(new Result<>(code, value));
    }

    /**
     * Completes with the given result; returns false when the promise was already completed.
     */
    public boolean complete(Result<T> value) {
        List<Runnable> toRun;
        synchronized (lock) {
            if (completed) {
                return false;
            }
            result = value;
            completed = true;
            toRun = new ArrayList<>(callbacks);
            callbacks.clear();
            lock.notifyAll();
        }
        for (Runnable runnable : toRun) {
            try {
                runnable.run();
            } catch (RuntimeException e) {
                Logger.w(TAG, "callback exception");
            }
        }
        return true;
    }

    public boolean isComplete() {
        return completed;
    }

    /**
     * Completes with {@link #CODE_TIMEOUT} when not completed within timeoutMillis.
     */
    public void setTimeOut(long timeoutMillis) {
        TIMEOUT_TIMER.schedule(new TimerTask() {
            @Override
            public void run() {
                if (complete(CODE_TIMEOUT, null)) {
                    Logger.w(TAG, "promise timeout");
                }
            }
        }, Math.max(0, timeoutMillis));
    }

    /**
     * Cancels by completing with code 3, unless already completed; a running supplier is not
     * interrupted, its late result is ignored.
     *
     * @param mayInterruptIfRunning kept for the Future-like call form; no thread is interrupted
     * @return true when this call completed the promise
     */
    public boolean cancel(boolean mayInterruptIfRunning) {
        return complete(3, null);
    }

    // endregion

    // region blocking reads

    /**
     * Waits until completed and returns the result, as {@link java.util.concurrent.Future#get()} does: an
     * interrupted wait throws.
     */
    public Result<T> get() throws InterruptedException, ExecutionException {
        synchronized (lock) {
            while (!completed) {
                lock.wait();
            }
            return result;
        }
    }

    /**
     * Waits until completed and returns the result.
     */
    public Result<T> result() {
        synchronized (lock) {
            while (!completed) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Logger.w(TAG, "result interrupted");
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
            return result;
        }
    }

    /**
     * Waits at most timeoutMillis; returns null when not completed in time.
     */
    public Result<T> result(long timeoutMillis) {
        long deadline = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timeoutMillis);
        synchronized (lock) {
            while (!completed) {
                long left = TimeUnit.NANOSECONDS.toMillis(deadline - System.nanoTime());
                if (left <= 0) {
                    Logger.w(TAG, "result timeout");
                    return null;
                }
                try {
                    lock.wait(left);
                } catch (InterruptedException e) {
                    Logger.w(TAG, "result interrupted");
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
            return result;
        }
    }

    /**
     * Waits until completed; the value when the code is 0, else null.
     */
    public T getFinalResult() {
        Result<T> res = result();
        if (res == null || res.getCode() != 0) {
            return null;
        }
        return res.getResult();
    }

    /**
     * Waits at most timeoutMillis; the value when completed in time with code 0, else null.
     */
    public T getFinalResult(long timeoutMillis) {
        Result<T> res = result(timeoutMillis);
        if (res == null || res.getCode() != 0) {
            return null;
        }
        return res.getResult();
    }

    // endregion

    // region chaining

    private void whenDone(final Runnable runnable, final boolean async) {
        final Runnable task = async ? new Runnable() {
            @Override
            public void run() {
                executor.execute(runnable);
            }
        } : runnable;
        synchronized (lock) {
            if (!completed) {
                callbacks.add(task);
                return;
            }
        }
        task.run();
    }

    public void thenAccept(final Consumer<Result<T>> consumer) {
        whenDone(new Runnable() {
            @Override
            public void run() {
                consumer.accept(result);
            }
        }, false);
    }

    public void thenAcceptAsync(final Consumer<Result<T>> consumer) {
        whenDone(new Runnable() {
            @Override
            public void run() {
                consumer.accept(result);
            }
        }, true);
    }

    public <U> Promise<U> thenApply(final Function<Result<T>, Result<U>> function) {
        return apply(function, false);
    }

    public <U> Promise<U> thenApplyAsync(final Function<Result<T>, Result<U>> function) {
        return apply(function, true);
    }

    private <U> Promise<U> apply(final Function<Result<T>, Result<U>> function, boolean async) {
        final Promise<U> next = new Promise<>(executor);
        whenDone(new Runnable() {
            @Override
            public void run() {
                try {
                    next.complete(function.apply(result));
                } catch (RuntimeException e) {
                    Logger.w(TAG, "apply exception");
                    next.complete(CODE_EXCEPTION, null);
                }
            }
        }, async);
        return next;
    }

    /**
     * When this promise is done, applies the function and follows the promise it returns.
     */
    public <U> Promise<U> thenComposeAsync(final Function<Result<T>, Promise<U>> function) {
        final Promise<U> next = new Promise<>(executor);
        whenDone(new Runnable() {
            @Override
            public void run() {
                Promise<U> inner;
                try {
                    inner = function.apply(result);
                } catch (RuntimeException e) {
                    Logger.w(TAG, "compose exception");
                    inner = null;
                }
                if (inner == null) {
                    next.complete(CODE_EXCEPTION, null);
                    return;
                }
                inner.thenAccept(new Consumer<Result<U>>() {
                    @Override
                    public void accept(Result<U> rst) {
                        next.complete(rst);
                    }
                });
            }
        }, true);
        return next;
    }

    /**
     * When both this and the other promise are done, combines their results.
     */
    public <U, V> Promise<V> thenCombineAsync(final Promise<U> other,
        final BiFunction<Result<T>, Result<U>, Result<V>> function) {
        final Promise<V> next = new Promise<>(executor);
        whenDone(new Runnable() {
            @Override
            public void run() {
                other.thenAccept(new Consumer<Result<U>>() {
                    @Override
                    public void accept(Result<U> otherResult) {
                        try {
                            next.complete(function.apply(result, otherResult));
                        } catch (RuntimeException e) {
                            Logger.w(TAG, "combine exception");
                            next.complete(CODE_EXCEPTION, null);
                        }
                    }
                });
            }
        }, true);
        return next;
    }

    // endregion

    /**
     * A code and a value; code 0 means success.
     *
     * @param <T> value type
     */
    public static class Result<T> {
        private final int code;

        private final T result;

        public Result(int code, T result) {
            this.code = code;
            this.result = result;
        }

        public int getCode() {
            return code;
        }

        public T getResult() {
            return result;
        }

        @Override
        public String toString() {
            return "Result{code=" + code + ", result=" + result + '}';
        }
    }
}
