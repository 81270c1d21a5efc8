/*
 * Carries the fields of the in-use renewal reminder display log as a flat record that callers fill
 * through setters and read back through getters. Each field's LogNote gives its display label, its
 * order number and the version that added it, and some also ask for mapping translation or Base64
 * encoding. The class-level LogModel files the record under group notify, type 7, version 5, with
 * isOversea set. The type field is fixed to RENEWAL_IN_USE_SHOW_CONDITION and has no setter. Unset
 * object fields stay null, productErrorCode stays 0, and the two package flags start at NOT_EXP
 * and NOT_TRY.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.notify;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.IsExpPkg;
import com.huawei.skytone.scaffold.log.model.common.IsTryPkg;
import com.huawei.skytone.scaffold.log.model.common.NetworkType;
import com.huawei.skytone.scaffold.log.model.common.NotifyStyle;

/**
 * 使用中续购提醒展示打点
 */
@LogModel(group = "notify", type = "7", version = "5", isOversea = true)
public class RenewalInUseShow extends AppLog {

    /**
     * Fixed serialization id, so Java serialization keeps treating the class as the same one when
     * fields are added.
     */
    private static final long serialVersionUID = -310631184270570948L;

    /** 事件类型 */
    @LogNote(value = "事件类型", order = 1, version = "2", translateType = TranslateType.MAPPING)
    private final NotifyType type = NotifyType.RENEWAL_IN_USE_SHOW_CONDITION;

    /** 续购ID */
    @LogNote(value = "续购ID", order = 2, version = "2")
    private Long renewalId;

    /** 当前使用的订单号 */
    @LogNote(value = "当前使用的订单号", order = 3, version = "2")
    private String orderId;

    /** 可用服务查询结果 */
    @LogNote(value = "可用服务查询结果", order = 4, version = "2",
        translateType = TranslateType.MAPPING)
    private AvailableServiceResult productRes;

    /** 查询可用服务失败错误码 */
    @LogNote(value = "查询可用服务失败错误码", order = 5, version = "2")
    private int productErrorCode;

    /** 下载渠道 */
    @LogNote(value = "下载渠道", order = 6, version = "2",
        translateType = TranslateType.MAPPING)
    private NetworkType channel;

    /** 提醒结果 */
    @LogNote(value = "提醒结果", order = 7, version = "2",
             translateType = TranslateType.MAPPING)
    private NotifyResult notifyResult;

    /** 备注 */
    @LogNote(value = "备注", order = 8, version = "2",
             encodeType = EncodeType.BASE64)
    private String remark;

    /** 提醒样式 */
    @LogNote(value = "提醒样式", order = 9, version = "3",
        translateType = TranslateType.MAPPING)
    private NotifyStyle style;

    /** 套餐ID */
    @LogNote(value = "套餐ID", order = 10, version = "4")
    private String pid;

    /**
     * Coupon ID, added in field version 4 together with pid and isExpPkg.
     */
    @LogNote(value = "券ID", order = 11, version = "4")
    private String couponId;

    /**
     * Starts at NOT_EXP so that a record whose setter is never called still carries a defined
     * value rather than null.
     */
    @LogNote(value = "当前套餐为先用后买券", order = 12, version = "4",
        translateType = TranslateType.MAPPING)
    private IsExpPkg isExpPkg = IsExpPkg.NOT_EXP;
    
    /** 触达ID */
    @LogNote(value = "触达ID", order = 14, version = "5")
    private String touchId;
    
    /**
     * Declared after touchId but numbered order 13, one below touchId's 14, so the order numbers
     * and the declaration sequence differ here; it defaults to NOT_TRY.
     */
    @LogNote(order = 13, version = "5",value = "先试用后购买的启用",
    translateType = TranslateType.MAPPING)
    private IsTryPkg isTryPkg = IsTryPkg.NOT_TRY;
    
    public void setChannel(NetworkType channel) {
        this.channel = channel;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setIsExpPkg(IsExpPkg isExpPkg) {
        this.isExpPkg = isExpPkg;
    }

    public void setIsTryPkg(IsTryPkg isTryPkg) {
        this.isTryPkg = isTryPkg;
    }

    public void setNotifyResult(NotifyResult notifyResult) {
        this.notifyResult = notifyResult;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * A primitive int, so a record that never sets it reads 0 rather than null.
     */
    public void setProductErrorCode(int productErrorCode) {
        this.productErrorCode = productErrorCode;
    }

    public void setProductRes(AvailableServiceResult productRes) {
        this.productRes = productRes;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRenewalId(Long renewalId) {
        this.renewalId = renewalId;
    }

    public void setStyle(NotifyStyle style) {
        this.style = style;
    }

    public void setTouchId(String touchId) {
        this.touchId = touchId;
    }

    /**
     * Always returns the same constant, since the field is final, is set at declaration and has no
     * setter.
     */
    public NotifyType getType() {
        return type;
    }

    public Long getRenewalId() {
        return renewalId;
    }

    public String getOrderId() {
        return orderId;
    }

    public AvailableServiceResult getProductRes() {
        return productRes;
    }

    public int getProductErrorCode() {
        return productErrorCode;
    }

    public NetworkType getChannel() {
        return channel;
    }

    public NotifyResult getNotifyResult() {
        return notifyResult;
    }

    public String getRemark() {
        return remark;
    }

    public NotifyStyle getStyle() {
        return style;
    }

    public String getPid() {
        return pid;
    }

    public String getCouponId() {
        return couponId;
    }


    /**
     * Returns NOT_EXP unless setIsExpPkg was called; that setter does not check its argument, so
     * null can replace the default.
     */
    public IsExpPkg getIsExpPkg() {
        return isExpPkg;
    }
    
    public IsTryPkg getIsTryPkg() {
        return isTryPkg;
    }

    public String getTouchId() {
        return touchId;
    }
}
