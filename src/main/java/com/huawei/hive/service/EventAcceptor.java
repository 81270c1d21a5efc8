package com.huawei.hive.service;

import com.huawei.hive.schema.HiveEvent;

/**
 * Decides whether a subscriber takes an event.
 *
 * @param <R> event type
 */
public interface EventAcceptor<R extends HiveEvent> {
    boolean accept(R event);
}
