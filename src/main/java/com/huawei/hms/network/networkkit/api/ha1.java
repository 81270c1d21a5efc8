package com.huawei.hms.network.networkkit.api;

import com.huawei.hmf.tasks.OnSuccessListener;

/**
 * Asynchronous result of a location-kit call (LocationEnhanceService.getLocationSceneResponse):
 * the listener receives the result once the call succeeds.
 *
 * @param <TResult> type of the result
 */
public abstract class ha1<TResult> {
    /**
     * Adds a listener called with the result when the call succeeds.
     *
     * @param listener success listener
     * @return this task
     */
    public abstract ha1<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener);
}
