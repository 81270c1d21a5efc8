/*
 * Three-state marker for whether available-service data exists, is absent, or is not yet known.
 */
package com.huawei.android.vsim.cache.availableservice;

/**
 *  availableServices  是否存在，状态为非存在，存在，未知三种
 */
public enum AvailableServiceStatus {
    EXIST,
    NON_EXIST,
    UNKNOWN
}
