/*
 * Event for leaving a fence, holding the fence type that was left and an outbound flag. It has no
 * setters, so values are fixed at construction; the no-argument constructor leaves oldFenceType 0
 * and isOutbound false.
 */
package com.huawei.skytone.service.broadcast.outbound;

import com.huawei.skytone.event.BaseEvent;

/**
 * 离开围栏事件
 */
public class LeaveFenceEvent extends BaseEvent {
    private static final long serialVersionUID = -8709525079954221094L;
    /**
     * 离开的围栏类型
     */
    private int oldFenceType;

    private boolean isOutbound;

    public int getOldFenceType() {
        return oldFenceType;
    }

    public boolean isOutbound() {
        return isOutbound;
    }

    public LeaveFenceEvent() {
    }

    public LeaveFenceEvent(int oldFenceType, boolean outbound) {
        this.oldFenceType = oldFenceType;
        this.isOutbound = outbound;
    }
}
