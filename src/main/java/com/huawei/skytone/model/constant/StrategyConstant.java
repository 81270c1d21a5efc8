package com.huawei.skytone.model.constant;

/**
 * 订单在模型中的相关常量定义
 */
public class StrategyConstant {
    /**
     * 传给TA的订单id
     */
    public static final String ORDERID = "orderId";

    /**
     * 产品id
     */
    public static final String PRODUCTID = "pid";
    /**
     * 是否上报流量
     */
    public static final String ISREPORTTRAFFIC = "isReportTraffic";
    /**
     * 订单过期时是否不删除从卡
     */
    public static final String ISNODELSLAVE = "noDelSlaveWhileOrderExpired";
    /**
     * 语言切换标记
     */
    public static final String LANGUAGESWITCHFLAG = "languageChanged";
    /**
     * 优惠券id
     */
    public static final String COUPONID = "couponId";
}
