/*
 * Carries one promotion setting, the pop-up interval, kept as a string under the JSON key
 * conditionPopInterval and registered as PromotionConfig.
 */
package com.huawei.skytone.model.config.promotion;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;

/**
 * 促销 相关 配置
 *
 */
@Configurable(name = "PromotionConfig")
@Keep
public class PromotionConfig extends AbstractConfigurable {
    /**
     * 弹窗周期
     */
    @SerializedName(value = "conditionPopInterval")
    private String conditionPopInterval;

    /**
     * 设置弹窗时间
     *
     * @param conditionPopInterval 弹窗下次出现的时间
     */
    public void setConditionPopInterval(String conditionPopInterval) {
        this.conditionPopInterval = conditionPopInterval;
    }

    /**
     * 获取可弹出促销弹窗的时间
     *
     * @return 获取可弹出促销弹窗的时间
     */
    public String getConditionPopInterval() {
        // The field has no default, so this returns null until a setter or loaded configuration
        // supplies a value; callers parsing it must handle that case.
        return conditionPopInterval;
    }
}
