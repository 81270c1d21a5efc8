/*
 * Builds one record for the order_management group, written when automatic execution is set for an
 * order or a data coupon. Callers supply an OrderType, the order or coupon ID, a SwitchFlag and an
 * MCC list string, and the event type is fixed at code 18 to match the LogModel type.
 * OrderType.getResult and SwitchFlag.getResult map int codes to shared private constants of the
 * outer class, with a default for unknown codes.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.order.manage;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;

/**
 * 设置订单和券的自动执行上报日志
 */
@LogModel(group = "order_management", type = "18", version = "1")
public class AutoExcuteStateLog extends AppLog {

    /**
     * 序列化
     */
    private static final long serialVersionUID = -2511447197175582712L;

    /**
     * 事件类型
     */
    @LogNote(value = "事件类型", order = 1, version = "1", translateType = TranslateType.MAPPING)
    private final AutoExcuteStateLogType type = new AutoExcuteStateLogType(18, "设置订单/券的自动执行");

    /**
     * 订单类型
     */
    @LogNote(value = "订单类型", order = 2, version = "1", translateType = TranslateType.MAPPING)
    private OrderType orderType;

    /**
     * 订单或流量券id
     */
    @LogNote(value = "订单/券id", order = 3, version = "1")
    private String orderId;

    /**
     * 开关标识
     */
    @LogNote(value = "设置开关状态", order = 4, version = "1", translateType = TranslateType.MAPPING)
    private SwitchFlag switchFlag;

    /**
     * 自动执行的Mcc列表
     */
    @LogNote(value = "自动执行的Mcc列表", order = 5, version = "1")
    private String mcc;

    /**
     * Holds the whole MCC list as one string; it is not split or validated here.
     */
    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    /**
     * Stores the order or coupon ID as given, null included.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderType(OrderType orderType) {
        this.orderType = orderType;
    }

    /**
     * Accepts any SwitchFlag, including ones built with the public constructor rather than ON or
     * OFF.
     */
    public void setSwitchFlag(SwitchFlag switchFlag) {
        this.switchFlag = switchFlag;
    }

    public AutoExcuteStateLogType getType() {
        return type;
    }

    public OrderType getOrderType() {
        return orderType;
    }

    public String getOrderId() {
        return orderId;
    }

    public SwitchFlag getSwitchFlag() {
        return switchFlag;
    }

    public String getMcc() {
        return mcc;
    }

    /**
     * 订单类型
     */
    public static final class OrderType extends NameValueSimplePair {
        /**
         * 序列化
         */
        private static final long serialVersionUID = 6349808268758918244L;

        /**
         * @param type 类型
         * @param note 描述
         */
        public OrderType(int type, String note) {
            super(type, note);
        }

        /**
         * Code 2 gives COUPON; code 1 and any unknown code, such as 0 or 3, give ORDER.
         */
        public static OrderType getResult(int code) {
            switch (code) {
                case 1:
                    return ORDER;
                case 2:
                    return COUPON;
                default:
                    return ORDER;
            }
        }

    }

    /**
     * This static field of the outer class is read by OrderType.getResult; accessing it
     * initializes the outer class first, so declaring it after the nested class is harmless.
     */
    private static final OrderType ORDER = new OrderType(1, "订单");

    /**
     * Shared coupon constant with code 2, returned only when getResult receives 2.
     */
    private static final OrderType COUPON = new OrderType(2, "流量券");

    /**
     * 开关标识
     */
    public static final class SwitchFlag extends NameValueSimplePair {

        /**
         * 序列化
         */
        private static final long serialVersionUID = -5009663766423440883L;

        /**
         * @param type 类型
         * @param note 描述
         */
        public SwitchFlag(int type, String note) {
            // Forwards the code and note to NameValueSimplePair; ON uses 1 and OFF uses 2.
            super(type, note);

        }

        /**
         * Code 1 gives ON; code 2 and any other code, for example 0 or 5, give OFF, so unknown
         * input is logged as switched off.
         */
        public static SwitchFlag getResult(int code) {
            switch (code) {
                case 1:
                    return ON;
                case 2:
                    return OFF;
                default:
                    return OFF;
            }
        }

    }

    /**
     * 开启
     */
    private static final SwitchFlag ON = new SwitchFlag(1, "开启");

    /**
     * 关闭
     */
    private static final SwitchFlag OFF = new SwitchFlag(2, "关闭");

    /**
     * 事件类型
     */
    public static final class AutoExcuteStateLogType extends NameValueSimplePair {
        /**
         * 序列化
         */
        private static final long serialVersionUID = 3332375199435624201L;

        /**
         * @param type 类型
         * @param note 描述
         */
        public AutoExcuteStateLogType(int type, String note) {
            // Used once, by the final type field, with code 18 to match the LogModel type "18".
            super(type, note);
        }

    }
}
