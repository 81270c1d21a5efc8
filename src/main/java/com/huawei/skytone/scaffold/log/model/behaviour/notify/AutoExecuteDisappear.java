package com.huawei.skytone.scaffold.log.model.behaviour.notify;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.IsLaterEvent;
import com.huawei.skytone.scaffold.log.model.common.NotifyStyle;
import com.huawei.skytone.scaffold.log.model.common.OrderType;

/**
 * Field 11 was added at version 2, so isLaterEvt is the only field beyond version 1.
 */
@LogModel(group = "notify", actionType = 3, type = "15", version = "2")
public class AutoExecuteDisappear extends AppLog {

    /**
     * Changing this breaks Java deserialization of records already serialized with the current
     * class shape.
     */
    private static final long serialVersionUID = -415948091697762134L;

    /**
     * 智能提醒类型
     */
    @LogNote(order = 1, value = "智能提醒类型", version = "1", 
            isKeyActionSubName = true, translateType = TranslateType.MAPPING)
    private final NotifyType type = NotifyType.AUTO_EXECUTE_DISAPPEAR;

    /**
     * 到访自动执行序号
     */
    @LogNote(order = 2, value = "到访自动执行序号", version = "1")
    private String execId;
    
    /**
     * 注网广播时新的mcc
     */
    @LogNote(order = 3, value = "注网广播时新的mcc", version = "1")
    private String newMcc;
    
    /**
     * 展示样式
     */
    @LogNote(order = 4, value = "展示样式", version = "1", translateType = TranslateType.MAPPING)
    private NotifyStyle style;
    
    /**
     * 弹窗结果
     */
    @LogNote(order = 5, value = "弹窗结果", version = "1", translateType = TranslateType.MAPPING)
    private ResponseType res;
    
    /**
     * 备注
     */
    @LogNote(encodeType = EncodeType.BASE64, order = 6, value = "备注", version = "1")
    private String remark;
    
    /**
     * 已有的订单类型
     */
    @LogNote(order = 7, value = "已有的订单类型", version = "1", translateType = TranslateType.MAPPING)
    private OrderType orderType;
    
    /**
     * 已有的订单id
     */
    @LogNote(order = 8, value = "已有的订单id", version = "1")
    private String currOrderId;

    /**
     * 已有的产品套餐id
     */
    @LogNote(order = 9, value = "已有的产品套餐id", version = "1")
    private String currPackageId;

    /**
     * 已有的券id
     */
    @LogNote(order = 10, value = "已有的券id", version = "1")
    private String currCouponId;

    /**
     * 是否点击稍后再说按钮
     */
    @LogNote(order = 11, value = "是否点击稍后再说按钮", version = "2", translateType = TranslateType.MAPPING)
    private IsLaterEvent isLaterEvt = IsLaterEvent.NO_CLICKED;

    /**
     * @param currCouponId the currCouponId to set
     */
    public void setCurrCouponId(String currCouponId) {
        this.currCouponId = currCouponId;
    }

    /**
     * @param currOrderId the currOrderId to set
     */
    public void setCurrOrderId(String currOrderId) {
        this.currOrderId = currOrderId;
    }

    /**
     * @param currPackageId the currPackageId to set
     */
    public void setCurrPackageId(String currPackageId) {
        this.currPackageId = currPackageId;
    }

    /**
     * @param execId the execId to set
     */
    public void setExecId(String execId) {
        // The execId that links this record to the condition and result records of the same
        // automatic execution.
        this.execId = execId;
    }

    /**
     * @param isLaterEvt the isLaterEvt to set
     */
    public void setIsLaterEvt(IsLaterEvent isLaterEvt) {
        // Defaults to NO_CLICKED, so only a later-button click needs a call; passing null clears
        // that default.
        this.isLaterEvt = isLaterEvt;
    }

    /**
     * @param newMcc the newMcc to set
     */
    public void setNewMcc(String newMcc) {
        this.newMcc = newMcc;
    }

    /**
     * @param orderType the orderType to set
     */
    public void setOrderType(OrderType orderType) {
        // Fields 7 to 10 describe the order already held, which differs from the executed order in
        // ArrivalAutoExecResult.
        this.orderType = orderType;
    }

    /**
     * @param remark the remark to set
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * @param res the res to set
     */
    public void setRes(ResponseType res) {
        // The popup outcome, mapped through ResponseType, which is the reason this record type
        // exists.
        this.res = res;
    }

    /**
     * @param style the style to set
     */
    public void setStyle(NotifyStyle style) {
        this.style = style;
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
     * @return the style
     */
    public NotifyStyle getStyle() {
        return style;
    }

    /**
     * @return the res
     */
    public ResponseType getRes() {
        return res;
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
     * @return the currOrderId
     */
    public String getCurrOrderId() {
        return currOrderId;
    }

    /**
     * @return the currPackageId
     */
    public String getCurrPackageId() {
        return currPackageId;
    }

    /**
     * @return the currCouponId
     */
    public String getCurrCouponId() {
        return currCouponId;
    }

    /**
     * @return the isLaterEvt
     */
    public IsLaterEvent getIsLaterEvt() {
        return isLaterEvt;
    }
}
