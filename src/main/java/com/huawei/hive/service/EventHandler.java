package com.huawei.hive.service;

import com.huawei.hive.schema.HiveEvent;

/**
 * Handles one Hive event type; a new instance is created for each event.
 *
 * @param <R> event type
 */
public interface EventHandler<R extends HiveEvent> {
    void handle(R event);
}
