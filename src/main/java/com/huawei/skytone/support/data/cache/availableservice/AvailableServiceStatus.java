package com.huawei.skytone.support.data.cache.availableservice;

/**
 * AvailableServices当前状态
 */
public enum AvailableServiceStatus {
    /**
     * 存在可用的套餐
     */
    EXIST,
    /**
     * 不存在可用的套餐
     */
    NON_EXIST,
    /**
     * 未知
     */
    UNKNOWN
}
