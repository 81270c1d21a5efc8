/*
 * Holds one order-management log record for a product view, with LogModel type 2 and version 2,
 * matching OrderManagerType.PRODUCT. Here the type field is final and has no setter, so every
 * record of this class reports PRODUCT, whereas GuideStepEntranceLog, OpenPopLog,
 * OrderManageConfirmPay and OrderManagePayOrder let tye be replaced. The other four fields, pid,
 * fromType, remark and wotaskid, are filled through setters and read through getters. Only remark
 * is marked for BASE64 encoding, and only type and fromType for MAPPING translation.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.order.manage;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.FromType;

/**
 * Order manager product info
 *
 */
@LogModel(group = "order_management", type = "2", version = "2")
public class OrderManageProductLog extends AppLog {
    private static final long serialVersionUID = -5968214483578815339L;

    /**
     * Log type
     */
    @LogNote(order = 1, translateType = TranslateType.MAPPING, value = "订单管理类型", version = "1")
    private final OrderManagerType type = OrderManagerType.PRODUCT;

    /**
     * PID
     */
    @LogNote(order = 2, value = "套餐ID", version = "1")
    private String pid;

    /**
     * Types
     */
    @LogNote(order = 3, translateType = TranslateType.MAPPING, value = "页面来源", version = "1")
    private FromType fromType;

    /**
     * Remark
     */
    @LogNote(order = 4, encodeType = EncodeType.BASE64, value = "备注", version = "1")
    private String remark;

    /**
     * 消息事务ID
     */
    @LogNote(order = 5, value = "Push消息事务ID", version = "1")
    private String wotaskid;

    /**
     * Set pid
     *
     * @param pid
     */
    public void setPid(final String pid) {
        // pid is logged as the raw id string; the setter accepts null or empty text unchanged.
        this.pid = pid;
    }

    /**
     * Set types
     *
     * @param fromType
     */
    public void setFromType(final FromType fromType) {
        // fromType is a FromType from the common package and is marked for MAPPING translation
        // like type.
        this.fromType = fromType;
    }

    /**
     * Set remarks
     *
     * @param remark
     */
    public void setRemark(final String remark) {
        this.remark = remark;
    }

    /**
     * wotaskid is a push-message transaction id, per its LogNote label, and is logged as given
     * without encoding or translation.
     */
    public void setWotaskid(final String wotaskid) {
        this.wotaskid = wotaskid;
    }

    /**
     * Getter
     *
     * @return
     */
    public OrderManagerType getType() {
        return type;
    }

    /**
     * Getter
     *
     * @return
     */
    public String getPid() {
        return pid;
    }

    /**
     * Getter
     *
     * @return
     */
    public FromType getFromType() {
        return fromType;
    }

    /**
     * Getter
     *
     * @return
     */
    public String getRemark() {
        return remark;
    }

    /**
     * Getter wotaskid
     *
     * @return String
     */
    public String getWotaskid () {
        return wotaskid;
    }
}
