/*
 * Holds MCC string constants: the inbound value and a marker for an unknown MCC.
 */
package com.huawei.skytone.service.location;

public interface MccType {
    /**
    * 入境mcc
    */
    String INBOUND = "460";
    /**
    * 未知mcc
    */
    String UNKNOWN = "unknown";
}
