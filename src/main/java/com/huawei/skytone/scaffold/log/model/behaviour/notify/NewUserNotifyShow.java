/*
 * Holds one log record of the reminder being displayed, filed under group "notify" as type "13",
 * model version "2", with actionType 3. It mirrors NewUserNotifyOperate but has no response field,
 * and its fixed type field is the one flagged isKeyActionSubName. Fields are only set and read
 * through plain accessors. The fixed type NEW_USER_NOTIFY_SHOW has value 13, matching the LogModel
 * type string.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.notify;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.NetworkType;
import com.huawei.skytone.scaffold.log.model.common.NotifyStyle;

/**
 * 预置主卡出境提醒显示
 *  日志类型：13
 */
@LogModel(group = "notify", type = "13", version = "2",
        actionType = 3)
public class NewUserNotifyShow extends AppLog {

    /**
     * Serialization identity for this class; altering it breaks reading instances already
     * serialized with the current value.
     */
    private static final long serialVersionUID = 362922879690000334L;

    /**
     * 事件类型，固定为 {@link NotifyType#NEW_USER_NOTIFY_SHOW}
     */
    @LogNote(order = 1, value = "通知类型", version = "1", translateType = TranslateType.MAPPING, isKeyActionSubName = true)
    private final NotifyType type = NotifyType.NEW_USER_NOTIFY_SHOW;

    /**
     * Order 2, version 1, the same slot as eventId in NewUserNotifyOperate.
     */
    @LogNote(order = 2, value = "事务ID", version = "1")
    private String eventId;

    @LogNote(order = 3, value = "当前的网络通道", version = "1", translateType = TranslateType.MAPPING)
    private NetworkType channel;

    @LogNote(order = 4, value = "提醒类型", version = "1", translateType = TranslateType.MAPPING)
    private NewUserNotifyType notifyType;

    /**
     * Order 5 here but 6 in NewUserNotifyOperate, because this record has no response field before
     * it.
     */
    @LogNote(order = 5, value = "参数", version = "1")
    private String param;

    /**
     * Marked for EncodeType.BASE64 in the LogNote; the setter does not encode anything itself.
     */
    @LogNote(order = 6, value = "备注", encodeType = EncodeType.BASE64, version = "1")
    private String remark;

    /**
     * Tagged version "2" to match the class's LogModel version; its label differs in wording from
     * the style label in NewUserNotifyOperate.
     */
    @LogNote(order = 7, value = "提醒样式", version = "2", translateType = TranslateType.MAPPING)
    private NotifyStyle style;

    /**
     * Plain assignments with no validation; unset fields stay null.
     */
    public void setChannel(NetworkType channel) {
        this.channel = channel;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setNotifyType(NewUserNotifyType notifyType) {
        this.notifyType = notifyType;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStyle(NotifyStyle style) {
        this.style = style;
    }

    /**
     * Always returns NEW_USER_NOTIFY_SHOW, since the field is final and has no setter.
     */
    public NotifyType getType() {
        return type;
    }

    public String getEventId() {
        return eventId;
    }

    public NetworkType getChannel() {
        return channel;
    }

    public NewUserNotifyType getNotifyType() {
        return notifyType;
    }

    public String getParam() {
        return param;
    }

    public String getRemark() {
        return remark;
    }

    public NotifyStyle getStyle() {
        return style;
    }
}
