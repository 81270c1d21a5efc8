/*
 * Configuration record holding notification-record data (NotifyRecordData) together with a long
 * notification time point, exposed through plain setters and getters.
 */
package com.huawei.skytone.model.config.businessnotify;

import androidx.annotation.Keep;

import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;
import com.huawei.skytone.model.config.businessnotify.data.NotifyRecordData;

/**
 * 推送记录相关参数配置
 *
 */
@Keep
@Configurable(name = "NotifyDataConfig")
public class NotifyDataConfig extends AbstractConfigurable {
    /**
     * 推送记录相关参数配置
     */
    private NotifyRecordData data;

    /**
     * 推送时间点的参数
     */
    private long notifyTime;

    public void setData(NotifyRecordData data) {
        this.data = data;
    }

    /**
     * Stores the value as given; this class applies no unit conversion or range check to it.
     */
    public void setNotifyTime(long notifyTime) {
        this.notifyTime = notifyTime;
    }

    public NotifyRecordData getData() {
        return data;
    }

    public long getNotifyTime() {
        return notifyTime;
    }
}
