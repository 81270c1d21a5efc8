/*
 * Integer request-type codes, held only as constants. The values have gaps, jumping from 1 to 4
 * and starting again at 5 through 10, so callers should compare against these names rather than
 * assume a continuous range.
 */
package com.huawei.android.vsim.interfaces.model;

/**
 * 请求类型
 *
 */
public class TaRand {

    /**
     * DH主密钥
     */
    public static final int TYPE_DH_MASTER = 1;

    /**
     * DH差异化密钥
     */
    public static final int TYPE_DH_DEVICE = 4;

    public static final int TYPE_DH_CONTENT = 5;

    /**
     * Master 参数密文
     */
    public static final int TYPE_GET_MASTER = 6;

    /**
     * Slave 密文
     */
    public static final int TYPE_GET_SLAVE = 7;
    public static final int TYPE_GET_STRATEGY = 8;

    /**
     * 查询Master的参数
     */
    public static final int TYPE_GET_PARAMS = 9;

    /**
     * 更新Master的参数
     */
    public static final int TYPE_UPDATE_MASTER_PARAMS = 10;
}
