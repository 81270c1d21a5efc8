package com.huawei.skytone.scaffold.log.model.behaviour.notify;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.AutoExecResult;
import com.huawei.skytone.scaffold.log.model.common.OrderType;

/**
 * Fields 6 to 9 were added at version 2 and stay null for records built before the order was
 * known.
 */
@LogModel(group = "notify", actionType = 3, type = "6", version = "2")
public class ArrivalAutoExecResult extends AppLog {

    /**
     * Changing this breaks Java deserialization of records already serialized with the current
     * class shape.
     */
    private static final long serialVersionUID = 1815061593238756142L;

    /**
     * 事件类型
     */
    @LogNote(order = 1, value = "事件类型", version = "1", 
            isKeyActionSubName = true, translateType = TranslateType.MAPPING)
    private final NotifyType type = NotifyType.ARRIVAL_AUTO_EXEC_RESULT;

    /**
     * 到访自动执行序号
     */
    @LogNote(order = 2, value = "到访自动执行序号", version = "1")
    private String execId;
    
    /**
     * 驻网广播时新的MCC
     */
    @LogNote(order = 3, value = "驻网广播时新的MCC", version = "1")
    private String newMcc;
    
    /**
     * 到访自动执行结果
     */
    @LogNote(order = 4, value = "到访自动执行结果", version = "1", translateType = TranslateType.MAPPING)
    private AutoExecResult autoExecResult;

    /**
     * 备注
     */
    @LogNote(encodeType = EncodeType.BASE64, order = 5, value = "备注", version = "1")
    private String remark;

    /**
     * 执行的订单类型
     */
    @LogNote(order = 6, value = "执行的订单类型", version = "2", translateType = TranslateType.MAPPING)
    private OrderType orderType;
    
    /**
     * 执行的订单Id
     */
    @LogNote(order = 7, value = "执行的订单Id", version = "2")
    private String orderId;
    
    /**
     * 执行的套餐Id
     */
    @LogNote(order = 8, value = "执行的套餐Id", version = "2")
    private String packageId;
    
    /**
     * 执行的劵Id
     */
    @LogNote(order = 9, value = "执行的劵Id", version = "2")
    private String couponId;

    /**
     * @param autoExecResult the autoExecResult to set
     */
    public void setAutoExecResult(AutoExecResult autoExecResult) {
        // Translated by mapping, so only the predefined AutoExecResult values map to a readable
        // name.
        this.autoExecResult = autoExecResult;
    }

    /**
     * @param couponId the couponId to set
     */
    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    /**
     * @param execId the execId to set
     */
    public void setExecId(String execId) {
        // Carries the same value as the condition record's execId, so result and condition records
        // for one execution can be joined.
        this.execId = execId;
    }

    /**
     * @param newMcc the newMcc to set
     */
    public void setNewMcc(String newMcc) {
        this.newMcc = newMcc;
    }

    /**
     * @param orderId the orderId to set
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * @param orderType the orderType to set
     */
    public void setOrderType(OrderType orderType) {
        this.orderType = orderType;
    }

    /**
     * @param packageId the packageId to set
     */
    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    /**
     * @param remark the remark to set
     */
    public void setRemark(String remark) {
        // Base64 encoded on output, like every remark field in this group.
        this.remark = remark;
    }

    /**
     * @return the type
     */
    public NotifyType getType() {
        return type;
    }

    /**
     * @return the execId
     */
    public String getExecId() {
        return execId;
    }

    /**
     * @return the newMcc
     */
    public String getNewMcc() {
        return newMcc;
    }

    /**
     * @return the autoExecResult
     */
    public AutoExecResult getAutoExecResult() {
        return autoExecResult;
    }

    /**
     * @return the remark
     */
    public String getRemark() {
        return remark;
    }

    /**
     * @return the orderType
     */
    public OrderType getOrderType() {
        return orderType;
    }

    /**
     * @return the orderId
     */
    public String getOrderId() {
        return orderId;
    }

    /**
     * @return the packageId
     */
    public String getPackageId() {
        return packageId;
    }

    /**
     * @return the couponId
     */
    public String getCouponId() {
        return couponId;
    }
}
