package com.huawei.skytone.hms.hwid.data.update;

/**
 * 账号状态id
 *
 */
public class StateId {
    /**
     * 初始账号状态Id
     */
    public static final int INITIAL = 0;
    /**
     * 失效账号状态Id
     */
    public static final int ST_INVALID = 1;
    /**
     * 登录账号状态Id
     */
    public static final int HWID_AUTH = 2;
    /**
     * 等待账号状态Id
     */
    public static final int AWAIT = 3;
    /**
     * 退出账号状态Id
     */
    public static final int SIGN_OUT = 4;
    /**
     * 等待网络状态Id
     */
    public static final int WAIT_NET = 5;
}
