package com.huawei.skytone.support.analytic;

/**
 * 弹框类型, 如 预设, 自动执行 ,Smart 办理, 离境
 */
public enum AnalyticNotifyType {
    /**
     * 预设
     */
    PRESET,

    /**
     * 自动执行
     */
    AUTO_EXEC,

    /**
     * Smart 办理
     */
    SMART,

    /**
     * 使用中续费
     */
    RENEWAL_IN_USE,

    /**
     * 已使用续费
     */
    RENEWAL_USED,

    /**
     * 离境
     */
    DEPARTURE;

}
