/*
 * Describes one upgrade policy for a group of device models. It holds the models it covers, a low
 * and a high version code, flags for whether a preset app and Wi-Fi are required, and a retry
 * count that defaults to 3. Instances arrive inside OtaPolicy's policy list, and OtaPolicy calls
 * containsModel to pick the entry for a given model.
 */
package com.huawei.skytone.model.config.ota;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>车机升级适配的机型以及升级策略</p>
 *
 */
@Keep
public class ModelPolicies {
    /**
     * 支持升级的机型
     */
    @SerializedName("models")
    private List<String> models = new ArrayList<>();

    /**
     * 最低升级版本号
     */
    @SerializedName("lowVersionCode")
    private long lowVersionCode = 0L;

    /**
     * 最高升级版本号
     */
    @SerializedName("highVersionCode")
    private long highVersionCode = 0L;

    /**
     * 是否只有预置应用才可以升级
     */
    @SerializedName("presetRequired")
    private boolean presetRequired = true;

    /**
     * 是否需要WIFI
     */
    @SerializedName("wifiRequired")
    private boolean wifiRequired = true;

    /**
     * 升级的重试次数
     */
    @SerializedName("retryTime")
    private int retryTime = 3;

    public void setHighVersionCode(long highVersionCode) {
        this.highVersionCode = highVersionCode;
    }

    public void setLowVersionCode(long lowVersionCode) {
        this.lowVersionCode = lowVersionCode;
    }

    /**
     * Stores the list by reference, so later changes to the caller's list change what
     * containsModel matches.
     */
    public void setModels(List<String> models) {
        this.models = models;
    }

    public void setPresetRequired(boolean presetRequired) {
        this.presetRequired = presetRequired;
    }

    public void setRetryTime(int retryTime) {
        this.retryTime = retryTime;
    }

    public void setWifiRequired(boolean wifiRequired) {
        this.wifiRequired = wifiRequired;
    }

    public List<String> getModels() {
        return models;
    }

    public long getLowVersionCode() {
        return lowVersionCode;
    }

    public long getHighVersionCode() {
        return highVersionCode;
    }

    public boolean isPresetRequired() {
        return presetRequired;
    }

    public boolean isWifiRequired() {
        return wifiRequired;
    }

    public int getRetryTime() {
        return retryTime;
    }

    /**
     * 是否包含指定机型
     *
     * @param modelNo 机型
     * @return true表示包含
     */
    public boolean containsModel(String modelNo) {
        // A list judged empty by ArrayUtils.isEmpty matches no model, so false is returned before
        // contains is reached.
        if (ArrayUtils.isEmpty(this.models)) {
            return false;
        }
        // Matching uses List.contains, which compares with String.equals, so it is exact and
        // case-sensitive. For example, "ABC" does not match "abc".
        return models.contains(modelNo);
    }
}
