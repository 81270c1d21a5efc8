package com.huawei.hsf.common.api;

/**
 * A call whose result arrives later: either awaited on a worker thread or handed to a callback.
 */
public abstract class PendingResult<R extends Result> {
    /**
     * Blocks until the result is ready, so call it only from a worker thread.
     */
    public abstract R await();

    public abstract void setResultCallback(ResultCallback<R> callback);
}
