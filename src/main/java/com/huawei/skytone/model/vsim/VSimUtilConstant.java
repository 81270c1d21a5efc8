package com.huawei.skytone.model.vsim;

/**
 * 虚拟SIM工具类常量
 */

public class VSimUtilConstant {

    /**
     * 卡槽0和卡槽1
     */

    public static final int VSIM_ICC_CARD_ALL = 3;

    /**
     * 无卡槽
     */
    public static final int VSIM_ICC_CARD_NONE = 0;

    /**
     * 卡槽0
     */
    public static final int VSIM_ICC_CARD_SUB0 = 1;
    /**
     * 卡槽1
     */
    public static final int VSIM_ICC_CARD_SUB1 = 2;
}
