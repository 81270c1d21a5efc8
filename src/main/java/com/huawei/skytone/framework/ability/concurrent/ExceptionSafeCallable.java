package com.huawei.skytone.framework.ability.concurrent;

import com.huawei.skytone.framework.ability.log.Logger;

import java.util.concurrent.Callable;

/**
 * Callable wrapper that never lets the inner callable's exception escape.
 *
 * <p>
 * The return value {@link Promise.Result} carries code 0 on success
 * and code 1 when the inner callable threw an exception.
 */
class ExceptionSafeCallable<T> implements Callable {
    private static final String TAG = "ExceptionSafeCallable";
    /**
     * the inner callable.
     */
    private final Callable<T> callable;

    ExceptionSafeCallable(Callable<T> callable) {
        this.callable = callable;
    }

    /**
     * Returns a result instead of throwing for any Exception from the inner callable.
     */
    @Override
    public Promise.Result<T> call() throws Exception {
        return callSafely();
    }

    /**
     * Directly call a callable of type {@code T}.
     * the returned result will be of type {@link Promise.Result},
     * and the result will be successful if no exception is thrown.
     *
     * @return result the result of the callable
     */
    public Promise.Result<T> callSafely() throws Exception {
        try {
            return new Promise.Result<>(0, callable.call());
        } catch (Exception e) {
            // Details go to the debug level only.
            Logger.w(TAG, "ExceptionSafeCallable exception in callable: ");
            Logger.d(TAG, "ExceptionSafeCallable exception in callable: e:" + e.getMessage());
            return new Promise.Result<>(1, null);
        }
    }
}
