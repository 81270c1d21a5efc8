package com.huawei.hive.service;

import com.huawei.hive.schema.HiveEvent;

/**
 * Handler that ignores the event.
 */
public class EventHandlerEmptyImpl implements EventHandler<HiveEvent> {
    @Override
    public void handle(HiveEvent event) {
        // Intentionally empty.
    }
}
