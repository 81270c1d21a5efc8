package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.ability.concurrent.Promise;

/**
 * A promise filled from a callback thread and awaited with a time limit by the caller.
 *
 * @param <T> result type
 */
public class TF0<T> extends Promise<T> {
    /**
     * Completes the promise.
     *
     * @param code result code, 0 for success
     * @param value result value
     * @return true when this call completed it
     */
    public boolean q(int code, T value) {
        // A false return means the promise was already completed, so a repeated callback does not
        // replace the first result.
        return complete(code, value);
    }

    /**
     * Waits for the result.
     *
     * @param timeoutMillis the longest wait in milliseconds
     * @return the result, with code {@link Promise#CODE_TIMEOUT} when the time ran out
     */
    public Promise.Result<T> I(long timeoutMillis) {
        // Blocks the calling thread for up to timeoutMillis. Calling it on the thread that is to
        // call q() can only end in a timeout.
        return result(timeoutMillis);
    }
}
