/*
 * A HiveEvent with no payload, whose type alone signals an AIDL unbind.
 */
package com.huawei.skytone.service.ui;

import com.huawei.hive.schema.HiveEvent;

/**
 * Event for AIDL Unbind.
 *
 */
public class AIDLUnbindEvent extends HiveEvent {

    public AIDLUnbindEvent() {
        super();
    }
}
