/*
 * Log record model for the "notify" group, with actionType 3, type "20" and version "1". It holds
 * the fixed NotifyType BACK_CN_NOTIFY_CONDITION, a destination MCC string and two int codes, each
 * set and read through plain accessors.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.notify;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;

@LogModel(group = "notify", actionType = 3, type = "20", version = "1")
public class BackCnNotifyCondition extends AppLog {

    private static final long serialVersionUID = -9025525605464030794L;

    /**
     * 事件类型
     */
    @LogNote(order = 1, value = "事件类型", version = "1", isKeyActionSubName = true,
            translateType = TranslateType.MAPPING)
    private final NotifyType type = NotifyType.BACK_CN_NOTIFY_CONDITION;

    /**
     * 提醒出国的目的地
     */
    @LogNote(order = 2, value = "提醒出国的目的地", version = "1")
    private String toMcc;

    /**
     * 是否弹框
     */
    @LogNote(order = 3, value = "是否弹框结果0抑制|1弹框", version = "1")
    private int result;

    /**
     * 不弹框原因
     */
    @LogNote(order = 4, value = "不弹框原因", version = "1")
    private int reason;

    /**
     * @param reason the reason to set
     */
    public void setReason(int reason) {
        // Stored as given with no range check; an unset reason reads as 0, because int fields
        // default to 0.
        this.reason = reason;
    }

    /**
     * @param result the result to set
     */
    public void setResult(int result) {
        // Per the field's LogNote, 0 means suppressed and 1 means a popup was shown. Any other int
        // is stored unchanged.
        this.result = result;
    }

    /**
     * @param toMcc the toMcc to set
     */
    public void setToMcc(String toMcc) {
        this.toMcc = toMcc;
    }

    /**
     * @return the type
     */
    public NotifyType getType() {
        // Final field, so every instance reports BACK_CN_NOTIFY_CONDITION.
        return type;
    }

    /**
     * @return the toMcc
     */
    public String getToMcc() {
        return toMcc;
    }

    /**
     * @return the result
     */
    public int getResult() {
        // Returns 0 if setResult was never called, which the annotation's legend reads as
        // suppressed.
        return result;
    }

    /**
     * @return the reason
     */
    public int getReason() {
        return reason;
    }

}
