/*
 * Holds a list of method strings and a list of ControlPeriodConfig entries, read from the JSON
 * keys methods and controlPeriod. Both setters return this, so calls can be chained, and toString
 * prints both lists. Neither list has an initializer, so each one is null until it is set or
 * deserialized.
 */
package com.huawei.skytone.model.config.surgecontrol;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.huawei.hms.network.networkkit.api.SerializableConfigurable;
import com.huawei.skytone.framework.config.anno.Configurable;

import java.util.List;

/**
 * Description Surge Control Config
 */
@Configurable(name = "SurgeControlConfig")
@Keep
public class SurgeControlConfig extends SerializableConfigurable {
    private static final long serialVersionUID = -8303284911824568650L;

    /**
     * 配置实体
     */
    @SerializedName(value = "methods")
    private List<String> methods;

    @SerializedName(value = "controlPeriod")
    private List<ControlPeriodConfig> controlPeriodList;

    /**
     * 返回配置实体
     *
     * @return 配置实体
     */
    public List<ControlPeriodConfig> getControlPeriodList() {
        return controlPeriodList;
    }

    /**
     * 返回配置实体
     *
     * @return 配置实体
     */
    public List<String> getMethods() {
        return methods;
    }

    /**
     * 设置控制时段配置
     *
     * @return 当前配置
     */
    public SurgeControlConfig setControlPeriodList(List<ControlPeriodConfig> controlPeriodList) {
        // Stores the reference as given, without copying it.
        this.controlPeriodList = controlPeriodList;
        return this;
    }

    /**
     * 设置方法配置
     *
     * @return 当前配置
     */
    public SurgeControlConfig setMethods(List<String> methods) {
        this.methods = methods;
        return this;
    }

    @NonNull
    @Override
    public String toString() {
        // String concatenation turns a null list into the text null, so this works on a config
        // whose lists were never set.
        return "SurgeControlConfig{" +
                "methods=" + methods +
                ", controlPeriodList=" + controlPeriodList +
                '}';
    }
}
