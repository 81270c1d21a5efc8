/*
 * Configuration for how often marketing notifications may pop up: a daily maximum count that
 * defaults to 2, and a minimum gap since the previous one that defaults to 1 hour. Both fields are
 * bound to JSON keys of the same name.
 */
package com.huawei.skytone.model.config.businessnotify;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;

/**
 * 通知弹出参数配置
 *
 * notifyMktMsgNumPerDay：每日最多弹出的通知个数，默认为2
 * notifyMktMsgInterval：下一次弹出，与上次弹出的间隔时间，默认为1（单位：小时）
 *
 */
@Keep
@Configurable(name = "NotifyParamsConfig")
public class NotifyParamsConfig extends AbstractConfigurable {
    /**
     * 每日最多弹出的通知个数
     */
    @SerializedName("notifyMktMsgNumPerDay")
    private int notifyMktMsgNumPerDay = 2;

    /**
     * notifyMktMsgInterval：下一次弹出，与上次弹出的间隔时间，单位：小时
     */
    @SerializedName("notifyMktMsgInterval")
    private int notifyMktMsgInterval = 1;

    /**
     * Takes the gap in hours and stores it unchecked; nothing here rejects zero or negative
     * values.
     */
    public void setNotifyMktMsgInterval(int notifyMktMsgInterval) {
        this.notifyMktMsgInterval = notifyMktMsgInterval;
    }

    /**
     * Sets the per-day maximum as given, without validation.
     */
    public void setNotifyMktMsgNumPerDay(int notifyMktMsgNumPerDay) {
        this.notifyMktMsgNumPerDay = notifyMktMsgNumPerDay;
    }

    public int getNotifyMktMsgNumPerDay() {
        return notifyMktMsgNumPerDay;
    }

    public int getNotifyMktMsgInterval() {
        return notifyMktMsgInterval;
    }
}
