package com.huawei.skytone.event;

/**
 * Marker interface for behavioral types.
 */
public interface Behavioral {
    // intentional nothing
}
