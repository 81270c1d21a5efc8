/*
 * Builds one record for the order_management group, describing where a promotional product sent
 * the user. It carries an evaluation ID, a product-validity value, a target-page value and a
 * BASE64-marked remark. The event type is final and fixed at OrderManagerType.ACTIVITY_JUMP_TYPE.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.order.manage;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.ProductStatusType;
import com.huawei.skytone.scaffold.log.model.common.ToPageType;

/**
 * 活动商品跳转页面上报日志
 */
@LogModel(group = "order_management", type = "11", isOversea = true, version = "5")
public class ActivityJumpLog extends AppLog {

    /**
     * 序列化
     */
    private static final long serialVersionUID = -8523171539764019158L;

    /**
     * 事件类型
     */
    @LogNote(value = "订单管理类型", order = 1, version = "1", translateType = TranslateType.MAPPING)
    private final OrderManagerType type = OrderManagerType.ACTIVITY_JUMP_TYPE;

    /**
     * 评估的Id
     */
    @LogNote(value = "评估Id", order = 2, version = "1")
    private String evaId;

    /**
     * 活动商品是否有效（仅针对套餐，券不涉及）
     */
    @LogNote(value = "活动商品是否有效（仅针对套餐，券不涉及）", order = 3, version = "1", translateType = TranslateType.MAPPING)
    private ProductStatusType productStatus;

    /**
     * 跳转页面
     */
    @LogNote(value = "跳转页面", order = 4, version = "1", translateType = TranslateType.MAPPING)
    private ToPageType toPageType;

    /**
     * 备注信息
     */
    @LogNote(value = "备注信息", order = 5, version = "1", encodeType = EncodeType.BASE64)
    private String remark;

    /**
     * Stores the ID as given, null included; unlike the other order-management logs, this class
     * has no null-skipping refreshEvaId.
     */
    public void setEvaId(String evaId) {
        this.evaId = evaId;
    }

    /**
     * Per its LogNote, the status applies only to packages and not to coupons; the setter stores
     * whatever it receives without a check.
     */
    public void setProductStatus(ProductStatusType productStatus) {
        this.productStatus = productStatus;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Takes a ToPageType unchanged; null is stored as is.
     */
    public void setToPageType(ToPageType toPageType) {
        this.toPageType = toPageType;
    }

    /**
     * type is final and has no setter, so every instance reports ACTIVITY_JUMP_TYPE.
     */
    public OrderManagerType getType() {
        return type;
    }

    public String getEvaId() {
        return evaId;
    }

    public ProductStatusType getProductStatus() {
        return productStatus;
    }

    public ToPageType getToPageType() {
        return toPageType;
    }

    public String getRemark() {
        return remark;
    }

}
