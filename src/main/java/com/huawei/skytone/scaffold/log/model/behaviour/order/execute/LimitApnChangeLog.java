/*
 * Records one APN change during order execution as a log model in group "order_exec", type "10",
 * version 1. The setters fill the order id, the flow cycle number and the current APN type, and
 * the type field is fixed to LIMIT_APN_CHANGE.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.order.execute;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;

/**
 * APN切换日志
 */
@LogModel(group = "order_exec", type = "10", version = "1")
public class LimitApnChangeLog extends AppLog {

    /**
     * The two int fields start at 0, so an unset cycle number or APN type reads as 0 rather than
     * absent.
     */
    public LimitApnChangeLog() {
    }

    /**
     * Final and without a setter, so every instance reports LIMIT_APN_CHANGE.
     */
    @LogNote(value = "订单执行类型", order = 1, translateType = TranslateType.MAPPING, version = "1")
    private final OrderExecuteType type = OrderExecuteType.LIMIT_APN_CHANGE;

    @LogNote(value = "订单id", order = 2, version = "1")
    private String orderId;
    
    @LogNote(value = "当前流量所属的周期编号", order = 3, version = "1")
    private int cycleNo;

    @LogNote(value = "当前的apn类型", order = 4, version = "1")
    private int currentApn;

    public void setCurrentApn(int currentApn) {
        this.currentApn = currentApn;
    }


    public void setCycleNo(int cycleNo) {
        this.cycleNo = cycleNo;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public OrderExecuteType getType() {
        return type;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getCycleNo() {
        return cycleNo;
    }

    public int getCurrentApn() {
        return currentApn;
    }

}
