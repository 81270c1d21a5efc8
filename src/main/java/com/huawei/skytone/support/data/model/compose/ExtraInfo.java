/*
 * Shape into which Gson parses a CP order's orderData string. It holds the outbound journey, the
 * return journey and the order details. CPOrderInfo.compare reads only the outbound journey's
 * departure time when sorting orders.
 */
package com.huawei.skytone.support.data.model.compose;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 组合订单扩展信息
 *
 */
@Keep
public class ExtraInfo implements Serializable {

    private static final long serialVersionUID = -7216204551234866507L;

    /** 去程信息 */
    private GoJourney goJourney;

    /** 回程信息 */
    private ReturnJourney returnJourney;

    /** 订单信息 */
    private TrafficOrderInfo orderInfo;

    public void setGoJourney(GoJourney goJourney) {
        this.goJourney = goJourney;
    }

    public void setOrderInfo(TrafficOrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setReturnJourney(ReturnJourney returnJourney) {
        this.returnJourney = returnJourney;
    }

    /**
     * Null when the parsed JSON has no outbound journey. CPOrderInfo.compare then fails on
     * dereference and treats the two orders as equal.
     */
    public GoJourney getGoJourney() {
        return goJourney;
    }

    public ReturnJourney getReturnJourney() {
        return returnJourney;
    }

    public TrafficOrderInfo getOrderInfo() {
        return orderInfo;
    }
}
