/*
 * Integer constants for TA access: a retry cap, access type selectors, traffic sign modes and TA
 * capability levels with invalid markers.
 */
package com.huawei.skytone.model.constant;

/**
 * TA相关常量
 *
 */
public class TaConstant {
    /**
     * 最大重试次数6次
     */
    public static final int MAX_RETRY = 6;
    /**
     *  生成rand值的类型
     */
    public static final int RAND_TYPE = 1;
    /**
     * 访问普通TA
     */
    public static final int INTERNAL_TYPE = 2;
    /**
     * 支持获取tflow流量信息
     * 不带正负号流量
     */
    public static final int TRAFFIC_WITHOUT_SIGN = 0;
    /**
     * 支持获取tflow流量信息
     * 带正负号流量
     */
    public static final int TRAFFIC_WITH_SIGN = 1;
    /**
     * 表示该版本不支持TA访问
     */
    public static final int TA_INVALID = -2;
    /**
     * Level values do not follow the digits in the names: TA_25 to TA_27 are 5 to 7, TA_28 is 14,
     * and capability levels 9 to 11 lie between.
     */
    public static final int TA_25 = 5;
    public static final int TA_26 = 6;
    public static final int TA_27 = 7;

    /**
     * 支持110接口
     */
    public static final int TA_SUPPORT_110_INTERFACE = 9;

    /**
     * 支持多国
     */
    public static final int TA_MULTI_COUNTRY = 11;

    /**
     * 支持扩展流量字段
     */
    public static final int TA_SUPPORT_EXTEND_TRAFFIC = 10;

    public static final int TA_28 = 14;

    /** 无效值*/
    public static final int INVALID_VALUE = -1;
}
