/*
 * Pairs each TEE timer kind with a fixed integer code that getValue returns: policy service 3,
 * local notify 4.
 */
package com.huawei.skytone.service.teetimer;

/**
 * TEE定时器类型及其对应取值
 */
public enum TeeTimerType {
    TIMER_TYPE_POLICY_SERVICE(3),

    TIMER_TYPE_LOCAL_NOTIFY(4);

    private final int value;

    TeeTimerType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
