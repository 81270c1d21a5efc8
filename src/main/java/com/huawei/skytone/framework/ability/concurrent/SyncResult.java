/*
 * One-shot hand-off of a value between threads: put stores the value and opens a single-count
 * latch, and get waits up to the given number of milliseconds for it.
 */
package com.huawei.skytone.framework.ability.concurrent;

import android.util.Log;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SyncResult<T> {
    private static final String TAG = "SyncResult";

    final CountDownLatch counter = new CountDownLatch(1);

    private T result = null;

    public void put(T result) {
        this.result = result;
        counter.countDown();
    }

    public T get(long timeout) {
        try {
            // If the wait times out or is interrupted, this returns null, the same as a put of
            // null.
            if (counter.await(timeout, TimeUnit.MILLISECONDS)) {
                return result;
            } else {
                return null;
            }
        } catch (InterruptedException e) {
            Log.e(TAG, "SyncResult InterruptedException: ");
            return null;
        }
    }
}
