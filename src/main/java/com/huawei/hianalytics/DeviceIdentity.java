/*
 * Pairs a device id string with its DeviceIdType kind.
 */
package com.huawei.hianalytics;

public class DeviceIdentity {
    public DeviceIdType type;
    public String value;

    public DeviceIdentity(DeviceIdType type, String value) {
        this.type = type;
        this.value = value;
    }
}
