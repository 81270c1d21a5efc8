/*
 * Holds one transport order as plain data: a fee, a status code, two link strings and a list of
 * Area values for the partner, each reached through a plain setter and getter with no checks.
 */
package com.huawei.skytone.support.data.model.compose;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 交通订单信息
 */
@Keep
public class TrafficOrderInfo implements Serializable {
    /**
     * 序列化版本号
     */
    private static final long serialVersionUID = -158205534545978444L;

    private String orderFee;

    private int orderStatus;

    private String orderUrl;

    private String deeplinkUrl;

    private List<Area> partnerName;

    public void setDeeplinkUrl(String deeplinkUrl) {
        this.deeplinkUrl = deeplinkUrl;
    }

    public void setOrderFee(String orderFee) {
        this.orderFee = orderFee;
    }

    /**
     * Being a primitive int, orderStatus reads 0 until set, so a status of 0 cannot be told apart
     * from one never assigned.
     */
    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderUrl(String orderUrl) {
        this.orderUrl = orderUrl;
    }

    public void setPartnerName(List<Area> partnerName) {
        this.partnerName = partnerName;
    }

    /**
     * The fee stays a string, so it is never parsed or rounded here.
     */
    public String getOrderFee() {
        return orderFee;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getOrderUrl() {
        return orderUrl;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public List<Area> getPartnerName() {
        return partnerName;
    }
}
