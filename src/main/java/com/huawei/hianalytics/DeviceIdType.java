package com.huawei.hianalytics;

/**
 * EMPTY marks that no device id has been set.
 */
public enum DeviceIdType {
    /**
     * Device id is an IMEI
     */
    IMEI,
    /**
     * Device id is a UDID
     */
    UDID,
    /**
     * Device id is an SN
     */
    SN,
    /**
     * Device id empty, not set
     */
    EMPTY
}
