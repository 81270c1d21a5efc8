package com.huawei.skytone.processresident;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.huawei.hms.network.networkkit.api.SerializableConfigurable;
import com.huawei.skytone.framework.config.anno.Configurable;

/**
 * 生效的进程常驻参数：由ResidentApplyPolicyService从常驻策略或市场策略复制而来
 */
@Configurable(name = "ResidentPolicyParameter")
@Keep
public class ResidentPolicyParameter extends SerializableConfigurable {
    private static final long serialVersionUID = -1342503398447218746L;

    private int enableResident = 1;

    private int residentDailyLimit = 4 * 3600;

    /**
     * Takes over the values of the chosen policy; the argument is left unchanged.
     */
    public void copy(@NonNull ResidentBasePolicy policy) {
        this.enableResident = policy.getEnableResident();
        this.residentDailyLimit = policy.getResidentDailyLimit();
    }

    public boolean isResidentEnabled() {
        return enableResident == 1;
    }

    public int getResidentDailyLimit() {
        return residentDailyLimit;
    }
}
