package com.huawei.android.vsim.paystate;

/**
 * State Tag.
 */
public class StateTag {
    /**
     * The invalid status indicator of pay.
     */
    public static final int PAY_INVALID = -1;

    /**
     * The unknown status indicator of pay.
     */
    public static final int PAY_UNKNOWN = 0;

    /**
     * The idle status indicator of pay.
     */
    public static final int PAY_IDLE = 1;

    /**
     * The sdk ready status indicator of pay.
     */
    public static final int PAY_SDK_READY = 2;

    /**
     * The checking with server status indicator of pay.
     */
    public static final int PAY_CHECK_SERVER = 3;

    /**
     * The server unpaid status indicator of pay.
     */
    public static final int PAY_SERVER_UNPAY = 4;

    public static final int PAY_SERVER_PAY_FAIL = 5;

    public static final int PAY_SYNC_STRATEGY = 6;

    public static final int PAY_SYNC_STRATEGY_FAIL = 7;

    public static final int PAY_SYNC_STRATEGY_SUCCESS = 8;
}
