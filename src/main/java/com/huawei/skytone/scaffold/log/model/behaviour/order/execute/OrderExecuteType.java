/*
 * Defines the execution-type codes for the order_exec logs as int-label pairs: 1 rate limit, 2
 * product browse, 6 sub-card strategy, 7 and 8 connectivity checks, 9 pending strategy before a
 * package ends, 10 limited-APN switch. The log classes in this package each fix their type field
 * to one constant whose int matches their LogModel type string.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.order.execute;

import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;

/**
 * 订单执行类型
 */
public class OrderExecuteType extends NameValueSimplePair {

    private static final long serialVersionUID = -26963891782204585L;

    /**
     * 构造函数
     *
     * @param value
     * @param name
     */
    public OrderExecuteType(int value, String name) {
        // Public, so callers can build further types; the constants are declared out of numeric
        // order, which nothing here relies on.
        super(value, name);
    }

    /**
     * 浏览商品记录
     */
    public static final OrderExecuteType PRODUCT_BROWSE =
        new OrderExecuteType(2, "浏览商品记录");

    /**
     * 限速状态
     */
    public static final OrderExecuteType PRODUCT_LIMIT =
        new OrderExecuteType(1, "限速状态");

    /**
     * 子卡控制策略
     */
    public static final OrderExecuteType SYNC_STRATEGY =
        new OrderExecuteType(6, "子卡控制策略");

    /**
     * 软卡网络连通状态
     */
    public static final OrderExecuteType NETWORK_CONN =
        new OrderExecuteType(7, "软卡网络连通状态");

    /**
     * 访问百度等网络连通状态
     */
    public static final OrderExecuteType DATA_CONN =
        new OrderExecuteType(8, "访问百度等网络连通状态");

    /**
     * 套餐结束前待同步策略事件
     */
    public static final OrderExecuteType SERVICE_CONN =
        new OrderExecuteType(9, "套餐结束前待同步策略事件");


    /**
     * 切换到限速APN或者多级限速APN之间切换事件
     */
    public static final OrderExecuteType LIMIT_APN_CHANGE =
        new OrderExecuteType(10, "切换到限速APN或者多级限速APN之间切换事件");

}
