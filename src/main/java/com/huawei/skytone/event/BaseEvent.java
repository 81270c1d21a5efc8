/*
 * Serializable HiveEvent subtype with no fields, a shared base for serializable events.
 */
package com.huawei.skytone.event;

import com.huawei.hive.schema.HiveEvent;

import java.io.Serializable;

/**
 * Base event for Skytone
 */
public class BaseEvent extends HiveEvent implements Serializable {
    private static final long serialVersionUID = -1506947688404124852L;
}
