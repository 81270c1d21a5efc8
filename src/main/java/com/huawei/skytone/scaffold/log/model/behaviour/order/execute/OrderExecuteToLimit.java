/*
 * Records a switch to a rate-limited state in the order_exec group, marked isOversea with
 * actionType 1. Its execution type is PRODUCT_LIMIT, whose value 1 matches LogModel type "1". It
 * holds the APN state switched to, which is the key-action sub-description, a free-text reason and
 * a Base64-marked remark, each set through its own setter.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.order.execute;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.ApnType;

/**
 * 执行类型为“限速状态”log
 */
@LogModel(type = "1", actionType = 1, group = "order_exec", isOversea = true,
          version = "1")
public class OrderExecuteToLimit extends AppLog {

    /**
     * Fixes the Java serialization version id for this class.
     */
    private static final long serialVersionUID = 3132315045161962704L;

    /**
     * 执行类型
     */
    @LogNote(value = "订单执行类型", order = 1, isKeyActionSubName = true,
             translateType = TranslateType.MAPPING, version = "1")
    private final OrderExecuteType type = OrderExecuteType.PRODUCT_LIMIT;

    /**
     * 切换成的apn状态值
     */
    @LogNote(value = "APN卡状态", order = 2, isKeyActionSubDes = true,
             translateType = TranslateType.MAPPING, version = "1")
    private ApnType apn;

    /**
     * 原因
     */
    @LogNote(value = "原因", order = 3, version = "1")
    private String res;

    /**
     * 备注
     */
    @LogNote(value = "备注", order = 4, encodeType = EncodeType.BASE64, version = "1")
    private String remark;

    // 以下为set和get方法

    public OrderExecuteType getType() {
        // Always PRODUCT_LIMIT; the field is final and has no setter.
        return type;
    }

    public ApnType getApn() {
        return apn;
    }

    public String getRes() {
        return res;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Takes the target APN state; null is stored as given.
     */
    public void setApn(ApnType apn) {
        this.apn = apn;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRes(String res) {
        this.res = res;
    }

}
