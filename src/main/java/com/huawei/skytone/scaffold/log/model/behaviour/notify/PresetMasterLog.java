/*
 * Log model in the "notify" group, type "12", that records a preset popup event: the network
 * channel, the preset notification kind, a free-form parameter, the Android API level and an event
 * id. The event type is fixed to NEW_USER_NOTIFY_JUMP_RECORD. The model declares version "2",
 * while every field note here is version "1".
 */
package com.huawei.skytone.scaffold.log.model.behaviour.notify;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.NetworkType;
import com.huawei.skytone.scaffold.log.model.common.PresetNotifyType;

@LogModel(group = "notify", type = "12", version = "2")
public class PresetMasterLog extends AppLog {

    /**
     * Fixed serialization identifier; changing it breaks deserialization of earlier serialized
     * instances.
     */
    private static final long serialVersionUID = 6087024161825015564L;

    /**
     * Final and set inline, so no instance can carry another NotifyType; there is only a getter.
     */
    @LogNote(value = "智能提醒类型", version = "1",
            order = 1, translateType = TranslateType.MAPPING)
    private final NotifyType type = NotifyType.NEW_USER_NOTIFY_JUMP_RECORD;

    @LogNote(value = "当前的网络通道", version = "1",
            order = 2, translateType = TranslateType.MAPPING)
    private NetworkType networkType;

    @LogNote(value = "预置弹窗的提醒类型", version = "1",
            order = 3, translateType = TranslateType.MAPPING)
    private PresetNotifyType presetNotifyType;

    /**
     * Stored and returned exactly as given; nothing in this class parses or checks it.
     */
    @LogNote(value = "参数", version = "1", order = 4)
    private String param;


    /**
     * Primitive int, so an unset value reads as 0 instead of null, unlike the reference fields.
     */
    @LogNote(value = "android API 级别", version = "1", order = 5)
    private int androidVer;

    @LogNote(value = "事务ID", version = "1", order = 6)
    private String eventId;

    public void setAndroidVer(int androidVer) {
        this.androidVer = androidVer;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setNetworkType(NetworkType networkType) {
        this.networkType = networkType;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setPresetNotifyType(PresetNotifyType presetNotifyType) {
        this.presetNotifyType = presetNotifyType;
    }

    public NotifyType getType() {
        return type;
    }

    public NetworkType getNetworkType() {
        return networkType;
    }

    public PresetNotifyType getPresetNotifyType() {
        return presetNotifyType;
    }

    public String getParam() {
        return param;
    }

    public int getAndroidVer() {
        return androidVer;
    }

    public String getEventId() {
        return eventId;
    }
}
