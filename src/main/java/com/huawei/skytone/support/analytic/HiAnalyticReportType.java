package com.huawei.skytone.support.analytic;

/**
 * 上报的类型
 */
public enum HiAnalyticReportType {
    /**
     * 消息创建
     */
    ON_CREATE,
    /**
     * 消息销毁
     */
    ON_DESTROY,
    /**
     * 重置权益券包
     */
    RESET_COUPON,
    /**
     * 预开启智能购
     */
    RRE_OPEN_INTELLIGENT_BUY,
    /**
     * 稍后处理
     */
    INTELLIGENT_BUY_LATER,
    /**
     * 智能购
     */
    BUY_LATER,
    /**
     * 点击提醒取消的地方为弹窗
     */
    AVAILABLE,
    /**
     * 地推体验
     */
    TRYOUT,
    /**
     * 体验购买
     */
    EXP_BUY,
    /**
     * 已开启的智能购
     */
    ALREADY_OPENED_INTELLIGENT_BUY,
    /**
     * 国内出场推送=》地推可免费使用
     */
    DOMESTIC_AVAILABLE,
    /**
     * 国内出场推送=》地推体验
     */
    DOMESTIC_TRY,
    /**
     * 国内出场推送=》地推体验购买
     */
    DOMESTIC_EXP_BUY,
    /**
     * 国内出场推送=》海外出境体验产件购买
     */
    OVERSEA_TRY,
}
