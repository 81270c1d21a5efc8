package com.huawei.fastviewsdk.api;

/**
 * Told when a card's script could not be loaded from its uri after every retry.
 */
public interface HttpCallback {
    /**
     * card identifies the card whose script failed.
     */
    void onFail(FastViewCardInfo card);
}
