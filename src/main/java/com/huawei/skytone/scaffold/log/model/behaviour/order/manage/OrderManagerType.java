/*
 * Defines the order-management event types as shared constant instances, each pairing an int code
 * with a label through the NameValueSimplePair constructor. The log classes in this package each
 * default or fix their type field to one of these constants. Each class's LogModel type string
 * equals that constant's code, e.g. PAY_ORDER with 4 and TRANSFER with 12. The codes run 1 to 5
 * and 7 to 14.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.order.manage;

import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;

/**
 * 订单管理事件类型
 *
 */
public class OrderManagerType extends NameValueSimplePair {
    private static final long serialVersionUID = -4088821130520833352L;

    /**
     * 1 入口页面
     */
    public static final OrderManagerType ENTRANCE = new OrderManagerType(1, "入口页面");

    /**
     * 2 商品浏览记录
     */
    public static final OrderManagerType PRODUCT = new OrderManagerType(2, "商品浏览记录");

    /**
     * 3 生成订单
     */
    public static final OrderManagerType CREATE_ORDER = new OrderManagerType(3, "订单生成");

    /**
     * 4 支付
     */
    public static final OrderManagerType PAY_ORDER = new OrderManagerType(4, "支付");

    /**
     * 5 确认结果
     */
    public static final OrderManagerType CONFIRM_PAY = new OrderManagerType(5, "确认结果");

    /**
     * 7 splash页面接收到或动消息
     */
    public static final OrderManagerType SPLASH = new OrderManagerType(7, "splash页面接收到或动消息");

    /**
     * 8 协议同意情况
     */
    public static final OrderManagerType PRIVACY_AGREE = new OrderManagerType(8, "协议同意情况");

    /**
     * 9 核心服务开通情况
     */
    public static final OrderManagerType ACTIVATE_VSIM = new OrderManagerType(9, "核心服务开通情况");

    /**
     * 10 用户开户情况
     */
    public static final OrderManagerType ACCOUNT_STATE = new OrderManagerType(10, "用户开户情况");

    /**
     * 11 跳转页面情况
     */
    public static final OrderManagerType ACTIVITY_JUMP_TYPE = new OrderManagerType(11, "跳转页面情况");

    /**
     * 12 子卡状态下的弹窗和状态栏跳转记录
     */
    public static final OrderManagerType TRANSFER = new OrderManagerType(12, "子卡状态下的弹窗和状态栏跳转记录");

    /**
     * 13 引导购买步骤入口点击事件
     */
    public static final OrderManagerType GUIDE_STEP_ENTRANCE = new OrderManagerType(13, "引导购买步骤入口点击事件");
    
    /**
     * 14 营销广告的点击事件
     */
    public static final OrderManagerType OPEN_POP = new OrderManagerType(14, "营销广告的点击事件");

    /**
     * 构造函数
     *
     * @param name
     * @param value
     */
    public OrderManagerType(final int name, final String value) {
        // The constructor is public, so other code may build further types; nothing here stops two
        // instances from sharing a code.
        super(name, value);
    }
}
