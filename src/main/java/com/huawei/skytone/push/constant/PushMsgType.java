package com.huawei.skytone.push.constant;

/**
 * 服务端类型常量
 */
public final class PushMsgType {

    /**
     * wlan push
     */
    public static final int PUSH_WLAN_TYPE = 1;

    /**
     * VSim_manage_message
     */
    public static final int VSIM_MANAGE = 4;

    /**
     * New_coupon_push_message
     */
    public static final int NEW_COUPON = 5;

    /**
     * New auto order push message
     */
    public static final int NEW_AUTO_ORDER = 6;

    /**
     * Second business push
     */
    public static final int SECOND_BUSINESS_TYPE = 7;

    /**
     * Back to China marketing push
     */
    public static final int BACK_CN_MARKETING = 8;

    /**
     * NPS push
     */
    public static final int PUSH_NPS_TYPE = 9;

    /**
     * Mobile phone notify the message
     * 手机通知类消息
     */
    public static final int NOTIFY_BUSINESS_MESSAGE = 10;

    /**
     * order refund push
     * 订单变更推送
     */
    public static final int PUSH_ORDER_REFUND_TYPE = 11;
    /**
     * 立即上报日志
     */
    public static final int PUSH_LOG_REPORT = 12;
}
