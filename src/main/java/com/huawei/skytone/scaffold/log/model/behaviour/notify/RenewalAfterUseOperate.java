/*
 * Describes the log record for the user's response to a renewal-after-use reminder. It carries the
 * renewal ID, the confirmation result, the remark, whether "later" was clicked, the reminder
 * style, lock-screen and trial-package state, and a touch ID. LogModel tags it as group "notify",
 * type "10", model version "5", with actionType 3 and isOversea true. Unlike the other models
 * here, the event type is not final and has a setter. The confirmation codes are reused from
 * RenewalInUseOperate.ConfirmRes, so both operate records share one set of values.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.notify;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.IsLaterEvent;
import com.huawei.skytone.scaffold.log.model.common.IsLockScreen;
import com.huawei.skytone.scaffold.log.model.common.IsTryPkg;
import com.huawei.skytone.scaffold.log.model.common.NotifyStyle;

/**
 * 使用后续购事件触发（提醒）的用户操作
 */
@LogModel(group = "notify", type = "10", version = "5", actionType = 3, isOversea = true)
public class RenewalAfterUseOperate extends AppLog {
    private static final long serialVersionUID = 7370206603003891516L;
    /**
     * Starts as RENEWAL_AFTER_USE_OPERATE but is not final, so setType can replace it, including
     * with null. Whatever it holds when the record is used is what gets logged.
     */
    @LogNote(order = 1, value = "提醒类型", version = "5", isKeyActionSubName = true, translateType = TranslateType.MAPPING)
    private NotifyType type = NotifyType.RENEWAL_AFTER_USE_OPERATE;

    @LogNote(order = 2, value = "续购ID", version = "5")
    private Long renewalId;

    /**
     * Uses the ConfirmRes class nested in RenewalInUseOperate, whose codes run from DEFAULT 0 to
     * AUTO_CANCEL 3. It has no default, so it is null rather than DEFAULT until setConfirmRes is
     * called.
     */
    @LogNote(order = 3, value = "用户确认结果", version = "5", translateType = TranslateType.MAPPING)
    private RenewalInUseOperate.ConfirmRes confirmRes;

    /**
     * Marked for BASE64 encoding by its LogNote. The setter stores the raw string.
     */
    @LogNote(order = 4, value = "备注", version = "5", encodeType = EncodeType.BASE64)
    private String remark;

    /**
     * Defaults to NO_CLICKED, so only a handler that sees the "later" button pressed needs to call
     * setIsLaterEvt.
     */
    @LogNote(order = 5, value = "是否点击稍后再说按钮", version = "5", translateType = TranslateType.MAPPING)
    private IsLaterEvent isLaterEvt = IsLaterEvent.NO_CLICKED;

    @LogNote(order = 6, value = "提醒类型", version = "5", translateType = TranslateType.MAPPING)
    private NotifyStyle notifyType;

    /**
     * Defaults to UNKNOWN rather than null.
     */
    @LogNote(order = 7, value = "弹窗或通知是否在锁屏下", version = "5", translateType = TranslateType.MAPPING)
    private IsLockScreen isLockScreen = IsLockScreen.UNKNOWN;

    /**
     * Defaults to NOT_TRY, as in RenewalAfterUseCondition.
     */
    @LogNote(order = 8, value = "已使用完的是先试用后购买启用的订单", version = "5", translateType = TranslateType.MAPPING)
    private IsTryPkg isTryPkg = IsTryPkg.NOT_TRY;

    @LogNote(order = 9, value = "触达ID", version = "5")
    private String touchId;

    public void setConfirmRes(RenewalInUseOperate.ConfirmRes confirmRes) {
        this.confirmRes = confirmRes;
    }

    public void setIsLaterEvt(IsLaterEvent isLaterEvt) {
        this.isLaterEvt = isLaterEvt;
    }

    public void setIsLockScreen(IsLockScreen isLockScreen) {
        this.isLockScreen = isLockScreen;
    }

    public void setIsTryPkg(IsTryPkg isTryPkg) {
        this.isTryPkg = isTryPkg;
    }

    public void setNotifyType(NotifyStyle notifyType) {
        this.notifyType = notifyType;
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

    /**
     * This setter exists only because type is not final here. In the other models in this package,
     * the event type cannot be changed.
     */
    public void setType(NotifyType type) {
        this.type = type;
    }

    public NotifyType getType() {
        return type;
    }

    public Long getRenewalId() {
        return renewalId;
    }

    public RenewalInUseOperate.ConfirmRes getConfirmRes() {
        return confirmRes;
    }

    public String getRemark() {
        return remark;
    }

    public IsLaterEvent getIsLaterEvt() {
        return isLaterEvt;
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
