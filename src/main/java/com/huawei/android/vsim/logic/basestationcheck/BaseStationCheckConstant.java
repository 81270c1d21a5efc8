/*
 * Holds int codes for the check: a station result is AVAILABLE (0) or UNAVAILABLE (1), and
 * switches are CLOSE (0) or OPEN (1).
 */
package com.huawei.android.vsim.logic.basestationcheck;

public final class BaseStationCheckConstant {
    /**
     * 检查结果的状态常量
     */
    public static class Status {
        public static final int AVAILABLE = 0;
        public static final int UNAVAILABLE = 1;
    }

    /**
     * 定义一些开关
     */
    public static class Switch {
        public static final int CLOSE = 0;
        public static final int OPEN = 1;
    }
}
