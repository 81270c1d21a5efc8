/*
 * Records the pending-strategy event before a package ends in the order_exec group, marked
 * isOversea with actionType 1. Its execution type is SERVICE_CONN, whose value 9 matches LogModel
 * type "9". Callers fill in the existing order's type, order id, package id and coupon id, the
 * connection status and two service counts through plain setters, and any field left unset stays
 * null. Per their LogNote flags, the type field is the key-action sub-name and enableSimId the
 * key-action sub-description.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.order.execute;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.ConnectionType;
import com.huawei.skytone.scaffold.log.model.common.OrderType;

/**
 * 执行类型为“套餐结束前待同步策略事件”log
 */
@LogModel(type = "9", actionType = 1, group = "order_exec", isOversea = true, version = "1")
public class OrderExecuteSeviceLog extends AppLog {

    /**
     * Fixes the Java serialization version id for this class.
     */
    private static final long serialVersionUID = -4817975617490820089L;

    /**
     * 执行类型
     */
    @LogNote(value = "订单执行类型", order = 1, isKeyActionSubName = true,
             translateType = TranslateType.MAPPING, version = "1")
    private final OrderExecuteType type = OrderExecuteType.SERVICE_CONN;

    /**
     * 使能虚拟卡事务id
     */
    @LogNote(value = "使能虚拟卡事务id", order = 2, isKeyActionSubDes = true, version = "1")
    private String enableSimId;

    /**
     * 已有的订单类型
     */
    @LogNote(value = "已有的订单类型", order = 3, translateType = TranslateType.MAPPING, version = "1")
    private OrderType currentProductType;

    /**
     * 已有的订单号
     */
    @LogNote(value = "已有的订单号", order = 4, version = "1")
    private String currentOrderId;

    /**
     * 已有的产品套餐ID
     */
    @LogNote(value = "已有的产品套餐ID", order = 5, version = "1")
    private String currentPid;

    /**
     * 现有的券ID
     */
    @LogNote(value = "现有的券ID", order = 6, version = "1")
    private String currentCouponId;

    /**
     * 网络连接情况
     */
    @LogNote(value = "网络连接情况", order = 7, translateType = TranslateType.MAPPING, version = "1")
    private ConnectionType status;

    /**
     * 排除体验券的可用服务数目
     */
    @LogNote(value = "排除体验券的可用服务数目", order = 8, version = "1")
    private Integer totalServiceNum;

    /**
     * 排除体验券的自动执行的可用服务数目
     */
    @LogNote(value = "排除体验券的自动执行的可用服务数目", order = 9, version = "1")
    private Integer autoServiceNum;

    /**
     * Always SERVICE_CONN: the field is final and has no setter.
     */
    public OrderExecuteType getType() {
        return type;
    }

    public String getEnableSimId() {
        return enableSimId;
    }

    public OrderType getCurrentProductType() {
        return currentProductType;
    }

    public String getCurrentOrderId() {
        return currentOrderId;
    }

    public String getCurrentPid() {
        return currentPid;
    }

    public String getCurrentCouponId() {
        return currentCouponId;
    }

    public ConnectionType getStatus() {
        return status;
    }

    /**
     * Null when never set, since the count is a boxed Integer rather than an int; per its LogNote
     * it excludes trial coupons.
     */
    public Integer getTotalServiceNum() {
        return totalServiceNum;
    }

    /**
     * Also a boxed Integer, null until setAutoServiceNum is called; the LogNote limits it to
     * automatically executed services excluding trial coupons.
     */
    public Integer getAutoServiceNum() {
        return autoServiceNum;
    }

    /**
     * Stored as given with no validation, so null or empty ids are accepted.
     */
    public void setEnableSimId(String enableSimId) {
        this.enableSimId = enableSimId;
    }

    public void setCurrentProductType(OrderType currentProductType) {
        this.currentProductType = currentProductType;
    }

    public void setCurrentOrderId(String currentOrderId) {
        this.currentOrderId = currentOrderId;
    }

    public void setCurrentPid(String currentPid) {
        this.currentPid = currentPid;
    }

    public void setCurrentCouponId(String currentCouponId) {
        this.currentCouponId = currentCouponId;
    }

    /**
     * Takes a ConnectionType, which the LogNote marks for MAPPING translation rather than a raw
     * value.
     */
    public void setStatus(ConnectionType status) {
        this.status = status;
    }

    public void setTotalServiceNum(Integer totalServiceNum) {
        this.totalServiceNum = totalServiceNum;
    }

    public void setAutoServiceNum(Integer autoServiceNum) {
        this.autoServiceNum = autoServiceNum;
    }
}
