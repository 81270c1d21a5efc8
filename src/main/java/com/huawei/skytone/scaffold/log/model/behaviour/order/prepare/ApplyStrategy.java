/*
 * Records the application of a strategy order as an AppLog tagged type 9, version 1, in the
 * order_prepare group. The event type defaults to APPLY_STRATEGY. Callers set the strategy order
 * id, an APN type, a status and a remark, and the remark's LogNote marks it for Base64 encoding.
 * Both the APN type and the status are held as ApnType values, each with a mapping translate hint.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.order.prepare;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.ApnType;

/**
 * App应用策略数据结构
 */
@LogModel(type = "9", group = "order_prepare",
        version = "1", isOversea = true)
public class ApplyStrategy extends AppLog {
    /**
     * 序列化版本号
     */
    private static final long serialVersionUID = 2836771483874091031L;

    /**
     * 事件类型 <br/> [APPLY_STRATEGY(类型参考OrderPrepareType)]
     */
    @LogNote(order = 1, value = "事件类型", version = "1",
            translateType = TranslateType.MAPPING)
    private OrderPrepareType eventType = OrderPrepareType.APPLY_STRATEGY;

    /**
     * 策略订单号 <br/> 执行的策略订单号
     */
    @LogNote(order = 2, value = "策略订单号", version = "1")
    private String orderId;

    /**
     * APN类型
     */
    @LogNote(order = 3, value = "APN类型", version = "1", translateType = TranslateType.MAPPING)
    private ApnType apnType;

    /**
     * 状态
     */
    @LogNote(order = 4, value = "状态", version = "1", translateType = TranslateType.MAPPING)
    private ApnType status;

    /**
     * 备注 <br/> 相关描述与说明
     */
    @LogNote(order = 5, value = "备注", version = "1", encodeType = EncodeType.BASE64)
    private String remark;

    /**
     * 设置apn类型
     *
     * @param apnType apn类型
     */
    public void setApnType(ApnType apnType) {
        // Stored as given; passing null leaves the APN type unset.
        this.apnType = apnType;
    }

    /**
     * 设置eventType
     *
     * @param eventType 事件类型
     */
    public void setEventType(OrderPrepareType eventType) {
        // Overrides the APPLY_STRATEGY default that the field initialiser assigns.
        this.eventType = eventType;
    }

    /**
     * 设置订单id
     *
     * @param orderId 订单id
     */
    public void setOrderId(String orderId) {
        // Per the field's note, the order id names the strategy order being executed.
        this.orderId = orderId;
    }

    /**
     * 设置remark
     *
     * @param remark 备注
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * 设置状态
     *
     * @param status 状态
     */
    public void setStatus(ApnType status) {
        // The status takes an ApnType, the same type that setApnType accepts, so the status has to
        // be expressed with ApnType values.
        this.status = status;
    }

    /**
     * 获取事件类型
     *
     * @return OrderPrepareType 事件类型
     */
    public OrderPrepareType getEventType() {
        return eventType;
    }

    /**
     * 获取订单id
     *
     * @return String 订单ID
     */
    public String getOrderId() {
        return orderId;
    }

    /**
     * 获取apntype
     *
     * @return ApnType apn类型
     */
    public ApnType getApnType() {
        return apnType;
    }

    /**
     * 获取状态
     *
     * @return ApnType 状态
     */
    public ApnType getStatus() {
        return status;
    }

    /**
     * 获取备注
     *
     * @return String 备注
     */
    public String getRemark() {
        return remark;
    }
}
