/*
 * Describes the log record written when a renewal-after-use event fires. It captures the
 * available-service query result and its error code, the channel, the reminder result and style,
 * lock-screen and trial-package state, and a touch ID. LogModel tags it as group "notify", type
 * "9", model version "5", with actionType 3 and isOversea true. Every LogNote here is tagged
 * version 5. The event type is fixed, and all other fields are filled through setters in any order
 * before the record is used.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.notify;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.IsLockScreen;
import com.huawei.skytone.scaffold.log.model.common.IsTryPkg;
import com.huawei.skytone.scaffold.log.model.common.NetworkType;
import com.huawei.skytone.scaffold.log.model.common.NotifyStyle;

/**
 * 使用后续购事件触发的条件与服务结果日志
 */
@LogModel(group = "notify", type = "9", version = "5", actionType = 3, isOversea = true)
public class RenewalAfterUseCondition extends AppLog {
    private static final long serialVersionUID = 4047297369925780229L;

    /**
     * Final and set inline, so every instance reports RENEWAL_AFTER_USE_CONDITION. It is the only
     * field here flagged isKeyActionSubName.
     */
    @LogNote(order = 1, value = "事件类型", version = "5", isKeyActionSubName = true, translateType = TranslateType.MAPPING)
    private final NotifyType type = NotifyType.RENEWAL_AFTER_USE_CONDITION;

    /**
     * This is a Long wrapper, so it reads as null when never set, unlike the primitive
     * productErrorCode below.
     */
    @LogNote(order = 2, value = "续购ID", version = "5")
    private Long renewalId;

    /**
     * Holds an AvailableServiceResult mapping constant. With no default, it is null until
     * setProductRes is called.
     */
    @LogNote(order = 3, value = "查询可用服务结果", version = "5", translateType = TranslateType.MAPPING)
    private AvailableServiceResult productRes;

    /**
     * As a primitive int this defaults to 0. A record that never calls setProductErrorCode
     * therefore logs 0, which cannot be told apart from an explicit code of 0.
     */
    @LogNote(order = 4, value = "查询可用服务失败错误码", version = "5")
    private int productErrorCode;

    @LogNote(order = 5, value = "下载渠道", version = "5", translateType = TranslateType.MAPPING)
    private NetworkType channel;

    @LogNote(order = 6, value = "提醒结果", version = "5", translateType = TranslateType.MAPPING)
    private NotifyResult notifyResult;

    /**
     * Marked for BASE64 encoding by its LogNote. This object stores the text as given, and the
     * setter does no encoding.
     */
    @LogNote(order = 7, value = "备注", version = "5", encodeType = EncodeType.BASE64)
    private String remark;

    /**
     * Named notifyType but typed NotifyStyle, which is separate from the NotifyType event type in
     * field type.
     */
    @LogNote(order = 8, value = "提醒类型", version = "5", translateType = TranslateType.MAPPING)
    private NotifyStyle notifyType;

    /**
     * Defaults to UNKNOWN rather than null, so this field holds a value unless a caller passes
     * null to setIsLockScreen.
     */
    @LogNote(order = 9, value = "弹窗或通知是否在锁屏下", version = "5", translateType = TranslateType.MAPPING)
    private IsLockScreen isLockScreen = IsLockScreen.UNKNOWN;

    /**
     * Defaults to NOT_TRY, so records about orders not begun as try-before-buy need not set it.
     */
    @LogNote(order = 10, value = "已使用完的是先试用后购买启用的订单", version = "5", translateType = TranslateType.MAPPING)
    private IsTryPkg isTryPkg = IsTryPkg.NOT_TRY;

    @LogNote(order = 11, value = "触达ID", version = "5")
    private String touchId;

    public void setChannel(NetworkType channel) {
        this.channel = channel;
    }

    public void setIsLockScreen(IsLockScreen isLockScreen) {
        this.isLockScreen = isLockScreen;
    }

    public void setIsTryPkg(IsTryPkg isTryPkg) {
        this.isTryPkg = isTryPkg;
    }

    public void setNotifyResult(NotifyResult notifyResult) {
        this.notifyResult = notifyResult;
    }

    public void setNotifyType(NotifyStyle notifyType) {
        this.notifyType = notifyType;
    }

    /**
     * The code is stored as passed, with no range check.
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

    public void setTouchId(String touchId) {
        this.touchId = touchId;
    }

    public NotifyType getType() {
        return type;
    }

    public Long getRenewalId() {
        return renewalId;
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

    public NotifyStyle getNotifyType() {
        return notifyType;
    }

    public IsLockScreen getIsLockScreen() {
        return isLockScreen;
    }

    public IsTryPkg getIsTryPkg() {
        return isTryPkg;
    }

    public String getTouchId() {
        return touchId;
    }
}
