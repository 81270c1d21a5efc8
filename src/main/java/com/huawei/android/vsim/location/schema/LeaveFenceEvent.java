/*
 * Immutable event recording the fence type the device left and whether that leave counts as
 * outbound; both values are fixed at construction.
 */
package com.huawei.android.vsim.location.schema;

/**
 * 离开围栏事件
 */
public class LeaveFenceEvent {
    /**
     * 离开前的围栏类型
     */
    private int oldFenceType;
    /**
     * 是否出境行为
     */
    private boolean isOutbound;

    public int getOldFenceType() {
        return oldFenceType;
    }

    public boolean isOutbound() {
        return isOutbound;
    }

    public LeaveFenceEvent(int oldFenceType, boolean isOutbound) {
        this.oldFenceType = oldFenceType;
        this.isOutbound = isOutbound;
    }
}
