/*
 * Configuration object, registered under the name SwitchOffRoamConfig, holding the switch-off
 * roaming function value and the time of the last notification. doSwicthOffRoam reads the function
 * value and stops when it is 0, which is also the default before any configuration is loaded.
 */
package com.huawei.android.vsim.logic.switchoffroam.config;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;

/**
 * SwitchOffRoam配置
 *
 */
@Configurable(name = "SwitchOffRoamConfig")
@Keep
public class SwitchOffRoamConfig extends AbstractConfigurable {

    private static final long serialVersionUID = -7747202438167566057L;
    /**
     * SerializedName pins the JSON key, so renaming the Java field keeps reading the same stored
     * key.
     */
    @SerializedName("switchOffRoamingFun")
    private int switchOffRoamingFun = 0;
    // 最近一次发通知的时间
    private long sendResidentNotifyTime = 0;

    public void setSendResidentNotifyTime(long sendResidentNotifyTime) {
        this.sendResidentNotifyTime = sendResidentNotifyTime;
    }

    public void setSwitchOffRoamingFun(int switchOffRoamingFun) {
        this.switchOffRoamingFun = switchOffRoamingFun;
    }

    public int getSwitchOffRoamingFun() {
        return switchOffRoamingFun;
    }

    public long getSendResidentNotifyTime() {
        return sendResidentNotifyTime;
    }
}
