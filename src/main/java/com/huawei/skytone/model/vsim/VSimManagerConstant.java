package com.huawei.skytone.model.vsim;

/**
 * 虚拟SIM管理常量
 */

public class VSimManagerConstant {
    /**
     * EHPLMN最大长度
     */
    public static final int EHPLMN_MAX_LEN = 96;

    /**
     * FPLMN最大长度
     */
    public static final int FPLMN_MAX_LEN = 120;
}
