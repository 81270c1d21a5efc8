package com.huawei.fastviewsdk.model;

/**
 * Receives the events a receiver publishes.
 */
public interface FastListener<T> {
    void onEvent(T event);
}
