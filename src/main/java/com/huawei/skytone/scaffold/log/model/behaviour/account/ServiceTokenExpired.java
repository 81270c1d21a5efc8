/*
 * Holds one record of the service token expiry event in the account log group, declared as type 3,
 * version 1. Its seven annotated fields carry LogNote order 1 to 7: event kind, network type,
 * status, order type, package ID, coupon ID and whether the order belongs to an account. Callers
 * create the record empty and fill it through setters. The event kind already defaults to
 * ActionType.ST_EXPIRED. The two ID strings have no translate type, while the other five fields
 * use MAPPING.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.account;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.BooleanResponse;
import com.huawei.skytone.scaffold.log.model.common.NetworkType;
import com.huawei.skytone.scaffold.log.model.common.OrderType;
import com.huawei.skytone.scaffold.log.model.common.SkyToneStatus;

/**
 * 行为日志_服务令牌过期
 *
 */
@LogModel(group = "account", type = "3", version = "1")
public class ServiceTokenExpired extends AppLog {

    private static final long serialVersionUID = 7360785809716168877L;

    /**
     * 行为类型
     */
    @LogNote(value = "行为类型", version = "1", order = 1, translateType = TranslateType.MAPPING)
    private ActionType eventType = ActionType.ST_EXPIRED;

    /**
     * 网络类型
     */
    @LogNote(value = "网络类型", version = "1", order = 2, translateType = TranslateType.MAPPING)
    private NetworkType networkType;

    /**
     * 天际通状态
     */
    @LogNote(value = "天际通状态", version = "1", order = 3, translateType = TranslateType.MAPPING)
    private SkyToneStatus skyToneStatus;

    /**
     * 订单类型
     */
    @LogNote(value = "订单类型", version = "1", order = 4, translateType = TranslateType.MAPPING)
    private OrderType orderType;

    /**
     * 当前套餐编号
     */
    @LogNote(value = "套餐编号", version = "1", order = 5)
    private String currPackageId;

    /**
     * 当前券编号
     */
    @LogNote(value = "券编号", version = "1", order = 6)
    private String currCouponId;

    /**
     * 是否账号订单
     */
    @LogNote(value = "是否账号订单", version = "1", order = 7, translateType = TranslateType.MAPPING)
    private BooleanResponse isAccountOrder;

    /**
     * Does nothing beyond the field initialisers, so every field except eventType stays null until
     * its setter is called.
     */
    public ServiceTokenExpired() {

    }

    public void setCurrCouponId(String currCouponId) {
        this.currCouponId = currCouponId;
    }

    /**
     * Stored without checks, so a null or empty ID is kept as given.
     */
    public void setCurrPackageId(String currPackageId) {
        this.currPackageId = currPackageId;
    }

    /**
     * Overrides the ST_EXPIRED default. Any ActionType, including null, is accepted.
     */
    public void setEventType(ActionType eventType) {
        this.eventType = eventType;
    }

    /**
     * Holds a BooleanResponse object rather than a primitive, so this field can also be left null.
     */
    public void setIsAccountOrder(BooleanResponse isAccountOrder) {
        this.isAccountOrder = isAccountOrder;
    }

    public void setNetworkType(NetworkType networkType) {
        this.networkType = networkType;
    }

    public void setOrderType(OrderType orderType) {
        this.orderType = orderType;
    }

    public void setSkyToneStatus(SkyToneStatus skyToneStatus) {
        this.skyToneStatus = skyToneStatus;
    }

    public ActionType getEventType() {
        return eventType;
    }

    public NetworkType getNetworkType() {
        return networkType;
    }

    public SkyToneStatus getSkyToneStatus() {
        return skyToneStatus;
    }

    public OrderType getOrderType() {
        return orderType;
    }

    public String getCurrPackageId() {
        return currPackageId;
    }

    public String getCurrCouponId() {
        return currCouponId;
    }

    public BooleanResponse getIsAccountOrder() {
        return isAccountOrder;
    }

}
