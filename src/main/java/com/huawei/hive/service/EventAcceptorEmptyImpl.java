package com.huawei.hive.service;

import com.huawei.hive.schema.HiveEvent;

/**
 * Acceptor that takes every event.
 */
public class EventAcceptorEmptyImpl implements EventAcceptor<HiveEvent> {
    @Override
    public boolean accept(HiveEvent event) {
        return true;
    }
}
