/*
 * Holds one log record of the user's response to the reminder described above, filed under log
 * group "notify" as type "14" with model version "2". It has no logic: callers fill the fields
 * through setters and read them back through getters. Each field carries a LogNote with its output
 * position (order 1 to 8), a version tag and, for some fields, a value-mapping or BASE64 marker.
 * The type field is fixed to NEW_USER_NOTIFY_OPERATE, whose numeric value 14 matches the LogModel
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
 * 预置主卡出境提醒的用户操作结果
 *  日志类型：14
 */
@LogModel(group = "notify", type = "14", version = "2")
public class NewUserNotifyOperate extends AppLog {

    /**
     * Java serialization compares this value with the one recorded in a stream, so changing it
     * makes earlier serialized instances unreadable.
     */
    private static final long serialVersionUID = -8660168384043087863L;

    /**
     * 事件类型，固定为 {@link NotifyType#NEW_USER_NOTIFY_OPERATE}
     */
    @LogNote(order = 1, value = "事件类型", version = "1", translateType = TranslateType.MAPPING)
    private final NotifyType type = NotifyType.NEW_USER_NOTIFY_OPERATE;

    /**
     * Event ID sits at order 2 with version 1, the same slot it has in NewUserNotifyShow.
     */
    @LogNote(order = 2, value = "事务ID", version = "1")
    private String eventId;

    /**
     * Marked TranslateType.MAPPING, like every enum-like field here, whereas the String fields
     * carry no translate marker.
     */
    @LogNote(order = 3, value = "当前的网络通道", version = "1", translateType = TranslateType.MAPPING)
    private NetworkType channel;

    @LogNote(order = 4, value = "提醒类型", version = "1", translateType = TranslateType.MAPPING)
    private NewUserNotifyType notifyType;

    /**
     * The user's response field exists only in this record; because it takes order 5, param and
     * remark sit at 6 and 7 here but at 5 and 6 in NewUserNotifyShow.
     */
    @LogNote(order = 5, value = "用户操作", version = "1", translateType = TranslateType.MAPPING)
    private ResponseType res;

    @LogNote(order = 6, value = "参数", version = "1")
    private String param;

    /**
     * Only field marked for EncodeType.BASE64; the setter stores the text exactly as given.
     */
    @LogNote(order = 7, value = "备注", encodeType = EncodeType.BASE64, version = "1")
    private String remark;

    /**
     * Only field tagged version "2", the same version the LogModel declares; every other field is
     * tagged "1".
     */
    @LogNote(order = 8, value = "显示样式", version = "2", translateType = TranslateType.MAPPING)
    private NotifyStyle style;


    /**
     * Setters assign without checks, so null is accepted and any field never set stays null.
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

    public void setRes(ResponseType res) {
        this.res = res;
    }

    public void setStyle(NotifyStyle style) {
        this.style = style;
    }

    /**
     * There is no setter for type, so every instance returns NEW_USER_NOTIFY_OPERATE.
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

    public ResponseType getRes() {
        return res;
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
