/*
 * A flat holder of virtual SIM status details: mcc and operator name, the vSim state and enabled
 * count, the current order with its cycles, time and traffic figures, product details, a coupon
 * id, and acceleration order figures. Each private field has exactly one getter and one setter,
 * with no other logic, so every value is whatever was last stored. On a new object the numbers
 * read 0, the strings read null, and isAccelerateOrderUsing reads false.
 */
package com.huawei.skytone.model.fa.rsp;

import androidx.annotation.Keep;

/**
 * FA查询状态详细状态定义
 */
@Keep
public class FaVSimData {
    private String mcc;
    /**
     * An int code whose values are not defined in this class. It reads 0 until it is set.
     */
    private int vSimState;
    private int enableVSimCount;
    private String operatorName;
    private String orderId;
    /**
     * Stored only as given. It is not derived from orderTotalTime or orderLeftTimeTotalCycle, and
     * no unit is fixed here.
     */
    private long orderLeftTime;
    private long orderLeftTraffic;
    /**
     * Not computed from orderTotalTraffic or from the cycle fields. Each traffic figure is held
     * independently.
     */
    private long currentCycleTotalTraffic;
    private String networkMode;
    private int orderType;
    /**
     * The index and the count are independent ints. Nothing in this class keeps the index within
     * the count.
     */
    private int orderCycleIndex;
    private int orderCycleCount;
    private String productID;
    private String productName;
    private int productType;
    /**
     * This class keeps the total and the matching left value separately, so nothing ensures that
     * the left value stays at or below the total.
     */
    private long orderTotalTime;
    private long orderTotalTraffic;
    /**
     * Null when no coupon id has been set.
     */
    private String couponId;


    private int currentCycleAccelerateTimes;
    private int accelerateOrderTotalTraffic;
    private long accelerateOrderLeftTraffic;
    /**
     * Kept separate from orderLeftTime. This class does not derive one from the other.
     */
    private long orderLeftTimeTotalCycle;

    /**
     * Explicitly false, which is also the default for Java fields, so a new object reports that no
     * acceleration order is in use.
     */
    private boolean isAccelerateOrderUsing = false;

    public long getAccelerateOrderLeftTraffic() {
        return accelerateOrderLeftTraffic;
    }

    public int getAccelerateOrderTotalTraffic() {
        return accelerateOrderTotalTraffic;
    }

    public String getCouponId() {
        return couponId;
    }

    public int getCurrentCycleAccelerateTimes() {
        return currentCycleAccelerateTimes;
    }

    public long getCurrentCycleTotalTraffic() {
        return currentCycleTotalTraffic;
    }

    public int getEnableVSimCount() {
        return enableVSimCount;
    }

    public String getMcc() {
        return mcc;
    }

    public String getNetworkMode() {
        return networkMode;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public int getOrderCycleCount() {
        return orderCycleCount;
    }

    public int getOrderCycleIndex() {
        return orderCycleIndex;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getOrderLeftTime() {
        return orderLeftTime;
    }

    public long getOrderLeftTimeTotalCycle() {
        return orderLeftTimeTotalCycle;
    }

    public long getOrderLeftTraffic() {
        return orderLeftTraffic;
    }

    public long getOrderTotalTime() {
        return orderTotalTime;
    }

    public long getOrderTotalTraffic() {
        return orderTotalTraffic;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getProductID() {
        return productID;
    }

    public String getProductName() {
        return productName;
    }

    public int getProductType() {
        return productType;
    }

    public int getVSimState() {
        return vSimState;
    }

    public boolean isAccelerateOrderUsing() {
        return isAccelerateOrderUsing;
    }

    public void setAccelerateOrderLeftTraffic(long accelerateOrderLeftTraffic) {
        this.accelerateOrderLeftTraffic = accelerateOrderLeftTraffic;
    }

    public void setAccelerateOrderTotalTraffic(int accelerateOrderTotalTraffic) {
        this.accelerateOrderTotalTraffic = accelerateOrderTotalTraffic;
    }

    /**
     * The setter name drops the is prefix, while the field and the getter keep it.
     */
    public void setAccelerateOrderUsing(boolean accelerateOrderUsing) {
        isAccelerateOrderUsing = accelerateOrderUsing;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setCurrentCycleAccelerateTimes(int currentCycleAccelerateTimes) {
        this.currentCycleAccelerateTimes = currentCycleAccelerateTimes;
    }

    public void setCurrentCycleTotalTraffic(long currentCycleTotalTraffic) {
        this.currentCycleTotalTraffic = currentCycleTotalTraffic;
    }

    public void setEnableVSimCount(int enableVSimCount) {
        this.enableVSimCount = enableVSimCount;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setNetworkMode(String networkMode) {
        this.networkMode = networkMode;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setOrderCycleCount(int orderCycleCount) {
        this.orderCycleCount = orderCycleCount;
    }

    public void setOrderCycleIndex(int orderCycleIndex) {
        this.orderCycleIndex = orderCycleIndex;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderLeftTime(long orderLeftTime) {
        this.orderLeftTime = orderLeftTime;
    }

    public void setOrderLeftTimeTotalCycle(long orderLeftTimeTotalCycle) {
        this.orderLeftTimeTotalCycle = orderLeftTimeTotalCycle;
    }

    public void setOrderLeftTraffic(long orderLeftTraffic) {
        this.orderLeftTraffic = orderLeftTraffic;
    }

    public void setOrderTotalTime(long orderTotalTime) {
        this.orderTotalTime = orderTotalTime;
    }

    public void setOrderTotalTraffic(long orderTotalTraffic) {
        this.orderTotalTraffic = orderTotalTraffic;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setVSimState(int vSimState) {
        this.vSimState = vSimState;
    }
}
