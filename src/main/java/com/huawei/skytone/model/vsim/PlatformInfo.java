/*
 * Holds a single string setting for the new dual-card platform that uses the old device ID. The
 * Configurable annotation registers it under the name "PlatformInfo", and Keep stops code
 * shrinking from removing or renaming it.
 */
package com.huawei.skytone.model.vsim;

import androidx.annotation.Keep;

import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;

/**
 * 平台信息
 */
@Configurable(name = "PlatformInfo")
@Keep
public class PlatformInfo extends AbstractConfigurable {
    /**
     * Kept as a raw string, with no parsing or validation here.
     */
    private String newDoubleCardPlatformWithOldDevId;

    /**
     * 设置使用旧设备ID的新双卡平台配置
     *
     * @param newDoubleCardPlatformWithOldDevId 配置值
     */
    public void setNewDoubleCardPlatformWithOldDevId(String newDoubleCardPlatformWithOldDevId) {
        this.newDoubleCardPlatformWithOldDevId = newDoubleCardPlatformWithOldDevId;
    }

    /**
     * 获取使用旧设备ID的新双卡平台配置
     *
     * @return 配置值
     */
    public String getNewDoubleCardPlatformWithOldDevId() {
        return newDoubleCardPlatformWithOldDevId;
    }
}
