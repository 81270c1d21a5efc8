/*
 * Holds the limits for manual switching: a maximum attempt count of 3, a switch interval of 30 *
 * 60 = 1800 seconds, and a per-attempt registration timeout of 2 * 60 = 120 seconds. It also holds
 * the running state of a manual switch: a count, a last timestamp, an in-progress flag and an
 * order id. config copies only the three limits from another instance and leaves the state fields
 * alone. getManual turns the in-progress flag into an int.
 */
package com.huawei.skytone.model.config.manualswitch;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;

/**
 * 手动切换配置项
 *
 */
@Configurable(name = "ManualSwitchConfig")
@Keep
public class ManualSwitchConfig extends AbstractConfigurable {
    private static final int NOT_MANUAL = 0;

    private static final int MANUAL = 1;

    /**
     * 注册尝试的最大次数
     */
    @SerializedName("maxCount")
    private int maxCount = 3;

    /**
     * 手动切换间隔，单位秒
     */
    @SerializedName("manualSwitchInterval")
    private long manualSwitchInterval = 30 * 60;

    /**
     * 注册单次超时时间，单位秒
     */
    @SerializedName("registerTimeOut")
    private long registerTimeOut = 2 * 60;

    @SerializedName("manualCount")
    private int manualCount = 0;

    @SerializedName("lastManualTs")
    private long lastManualTs = 0;

    @SerializedName("inManualProcess")
    private boolean inManualProcess = false;

    /**
     * Unlike the other fields, the JSON key here differs from the field name. The default is an
     * empty string rather than null.
     */
    @SerializedName("manual_orderId")
    private String manualOrderId = "";

    public void setInManualProcess(boolean inManualProcess) {
        this.inManualProcess = inManualProcess;
    }

    public void setLastManualTs(long lastManualTs) {
        this.lastManualTs = lastManualTs;
    }

    public void setManualCount(int manualCount) {
        this.manualCount = manualCount;
    }

    public void setManualOrderId(String manualOrderId) {
        this.manualOrderId = manualOrderId;
    }

    public void setManualSwitchInterval(long manualSwitchInterval) {
        this.manualSwitchInterval = manualSwitchInterval;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setRegisterTimeOut(long registerTimeOut) {
        this.registerTimeOut = registerTimeOut;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public long getManualSwitchInterval() {
        return manualSwitchInterval;
    }

    public long getRegisterTimeOut() {
        return registerTimeOut;
    }

    /**
     * A null argument is ignored and every field keeps its value. Otherwise only maxCount,
     * manualSwitchInterval and registerTimeOut are copied, while manualCount, lastManualTs,
     * inManualProcess and manualOrderId keep their current values.
     */
    public void config(ManualSwitchConfig mConfig) {
        if (null != mConfig) {
            this.maxCount = mConfig.maxCount;
            this.manualSwitchInterval = mConfig.manualSwitchInterval;
            this.registerTimeOut = mConfig.registerTimeOut;
        }
    }

    public int getManualCount() {
        return manualCount;
    }

    public long getLastManualTs() {
        return lastManualTs;
    }

    public boolean isInManualProcess() {
        return inManualProcess;
    }

    public String getManualOrderId() {
        return manualOrderId;
    }

    public int getManual() {
        // Example: when inManualProcess is true this returns MANUAL (1), and when it is false it
        // returns NOT_MANUAL (0).
        return inManualProcess ? MANUAL : NOT_MANUAL;
    }
}
