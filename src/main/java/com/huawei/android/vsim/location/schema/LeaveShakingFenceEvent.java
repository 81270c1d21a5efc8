/*
 * Event raised when leaving a shaking point. Its private constructor means only the two factories
 * create it, each fixing leaveType to LeaveType.LEAVE (1) or LeaveType.TIMEOUT (2).
 */
package com.huawei.android.vsim.location.schema;

/**
 * 离开震荡点时发布的事件
 */
public class LeaveShakingFenceEvent {
    /**
     * 离开类型，为1表示离开，为2表示离开超时
     */
    private int leaveType;

    private LeaveShakingFenceEvent(int leaveType) {
        this.leaveType = leaveType;
    }

    public int getLeaveType() {
        return leaveType;
    }

    /**
     * 构造离开事件
     *
     * @return 离开事件
     */
    public static LeaveShakingFenceEvent leaveShakingFenceEvent() {
        // Returns a new instance on each call, so posted events are never shared.
        return new LeaveShakingFenceEvent(LeaveType.LEAVE);
    }

    /**
     * 构造离开超时事件
     *
     * @return 离开超时事件
     */
    public static LeaveShakingFenceEvent leaveShakingFenceEventForTimeout() {
        return new LeaveShakingFenceEvent(LeaveType.TIMEOUT);
    }

    /**
     * 离开类型及其含义
     */
    public interface LeaveType {
        /**
         * 1代表主动离开
         */
        int LEAVE = 1;
        /**
         * 2代表超时离开
         */
        int TIMEOUT = 2;
    }
}
