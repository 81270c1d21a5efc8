package com.huawei.hsf.common.api;

/**
 * Receives the result of a PendingResult.
 */
public interface ResultCallback<R extends Result> {
    /**
     * Gets error results as well as successful ones, so check the status first.
     */
    void onResult(R result);
}
