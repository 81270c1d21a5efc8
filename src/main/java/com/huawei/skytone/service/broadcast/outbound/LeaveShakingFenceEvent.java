/*
 * Event for leaving a shaking fence, recording whether the exit was a plain leave or a timeout.
 * The constructor is private, so the two factory methods are the only way to build one and
 * leaveType is always LEAVE (1) or TIMEOUT (2). Unlike the other events here, it does not extend
 * BaseEvent.
 */
package com.huawei.skytone.service.broadcast.outbound;

/**
 * 离开抖动围栏事件
 */
public class LeaveShakingFenceEvent {
    public interface LeaveType {
        // 离开抖动围栏
        int LEAVE = 1;
        // 抖动围栏超时
        int TIMEOUT = 2;
    }

    private int leaveType;


    private LeaveShakingFenceEvent(int leaveType) {
        this.leaveType = leaveType;
    }

    public int getLeaveType() {
        return leaveType;
    }

    /**
     * 离开抖动围栏
     *
     * @return LeaveShakingFenceEvent
     */
    public static LeaveShakingFenceEvent leaveShakingFenceEvent() {
        return new LeaveShakingFenceEvent(LeaveType.LEAVE);
    }

    /**
     * 因为超时离开抖动围栏
     *
     * @return LeaveShakingFenceEvent
     */
    public static LeaveShakingFenceEvent leaveShakingFenceEventForTimeout() {
        return new LeaveShakingFenceEvent(LeaveType.TIMEOUT);
    }
}
