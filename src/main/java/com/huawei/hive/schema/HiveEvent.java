package com.huawei.hive.schema;

/**
 * Base of the events sent through Hive. Subscribers are looked up by {@link #getEventType()}; before
 * handing an event over, Hive calls {@link #restore()} so a carrier event can turn into its real type.
 */
public class HiveEvent {
    public Class<? extends HiveEvent> getEventType() {
        return getClass();
    }

    public HiveEvent restore() {
        return this;
    }
}
