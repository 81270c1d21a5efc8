package com.huawei.skytone.processresident;

import com.google.gson.annotations.SerializedName;
import com.huawei.hms.network.networkkit.api.SerializableConfigurable;

/**
 * 进程常驻策略的公共部分，ResidentPolicy与ResidentPolicyMarket以各自的配置名加载；
 * 配置JSON中缺少的键保持下面的默认值
 */
public class ResidentBasePolicy extends SerializableConfigurable {
    private static final long serialVersionUID = 2873153024581398122L;

    // 是否允许进程常驻，1允许
    @SerializedName("enableResident")
    private int enableResident = 1;

    // 每天允许的常驻总时长（秒）
    @SerializedName("residentDailyLimit")
    private int residentDailyLimit = 4 * 3600;

    public int getEnableResident() {
        return enableResident;
    }

    public int getResidentDailyLimit() {
        return residentDailyLimit;
    }
}
