/*
 * Records one order-execution log entry in group order_prepare, type 12, version 1: the kind of
 * coupon or order run, a Base64-encoded coupon ID, the server return value and a remark. It sets
 * no actionType and marks no field as a key-action name or description. CouponType lists the three
 * coupon kinds, each exposing its number as the name and its text as the value.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.order.prepare;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.NameValuePair;

/**
 * 执行订单日志
 */
@LogModel(group = "order_prepare", type = "12", version = "1", isOversea = true)
public class ExecuteOrder extends AppLog {
    private static final long serialVersionUID = 4772138877588190434L;

    /**
     * 事件类型.<br/>
     */
    @LogNote(value = "事件类型", order = 1, version = "1",
            translateType = TranslateType.MAPPING)
    private OrderPrepareType eventType = OrderPrepareType.EXECUTE_ORDER;

    /**
     * 可用服务包含订单或券类型.<br/>
     * COUPON_TYPE_AUTO_DATA(1):自动执行的订单或流量券<br/>
     * COUPON_TYPE_HAND_COUPON(2):有手动执行的流量券<br/>
     * COUPON_TYPE_HAND_ORDER(3):有手动执行的预定订单<br/>
     */
    @LogNote(value = "可用服务包含订单或券类型", order = 2, version = "1",
            translateType = TranslateType.MAPPING)
    private CouponType couponType;

    /**
     * couponID值的base64编码后的值.<br/>
     */
    @LogNote(value = "couponID值的base64编码后的值", order = 3, version = "1",
            encodeType = EncodeType.BASE64)
    private String couponid_based64;

    /**
     * 服务器返回值.<br/>
     */
    @LogNote(value = "服务器返回值", order = 4, version = "1")
    private int res;

    /**
     * 备注，建议：调用此函数的参数，方法名等.<br/>
     */
    @LogNote(value = "备注", order = 5, version = "1", encodeType = EncodeType.BASE64)
    private String remark;

    /**
     * Accepts one of the CouponType constants numbered 1 to 3; its constructor is package-private,
     * so other instances can only come from this package.
     */
    public void setCouponType(CouponType couponType) {
        this.couponType = couponType;
    }

    public void setCouponid_based64(String couponid_based64) {
        this.couponid_based64 = couponid_based64;
    }

    public void setEventType(OrderPrepareType eventType) {
        this.eventType = eventType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * res is a primitive int, so a record whose setter is never called reports 0, which looks the
     * same as a real return value of 0.
     */
    public void setRes(int res) {
        this.res = res;
    }

    public OrderPrepareType getEventType() {
        return eventType;
    }

    public CouponType getCouponType() {
        return couponType;
    }

    public String getCouponid_based64() {
        return couponid_based64;
    }

    public int getRes() {
        return res;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Keeps its own type and note fields instead of passing them to a superclass constructor, and
     * exposes them only through the two overridden getters.
     */
    public static final class CouponType extends NameValuePair {
        private static final long serialVersionUID = 5446708110116787204L;

        private int type;

        private String note;

        /**
         * 构造函数
         *
         * @param type 表示项的值
         * @param note 表示项的内容
         */
        CouponType(int type, String note) {
            this.type = type;
            this.note = note;
        }

        /**
         * 自动执行的订单或流量券
         */
        public static final CouponType COUPON_TYPE_AUTO_DATA = new CouponType(1,
                "自动执行的订单或流量券");

        /**
         * 有手动执行的流量券
         */
        public static final CouponType COUPON_TYPE_HAND_COUPON = new CouponType(2,
                "有手动执行的流量券");

        /**
         * 有手动执行的预定订单
         */
        public static final CouponType COUPON_TYPE_HAND_ORDER = new CouponType(3,
                "有手动执行的预定订单");

        /**
         * Returns the number as text, so COUPON_TYPE_HAND_ORDER yields "3" here while getValue
         * yields its note.
         */
        @Override
        public String getName() {
            return String.valueOf(type);
        }

        @Override
        public String getValue() {
            return note;
        }
    }
}
