/*
 * Wraps a map from string keys to RestrainFenceGroupData and is registered with Configurable under
 * the name RestrainFenceData, not under the class name. The map field has no SerializedName, so
 * Gson uses the field name itself as the JSON key.
 */
package com.huawei.skytone.model.config.restrainfence;

import androidx.annotation.Keep;

import com.huawei.hms.network.networkkit.api.SerializableConfigurable;
import com.huawei.skytone.framework.config.anno.Configurable;

import java.util.Map;

/**
 * RestrainFenceData
 */
@Configurable(name = "RestrainFenceData")
@Keep
public class RestrainFenceGroupConfig extends SerializableConfigurable {
    private static final long serialVersionUID = -3583297090350938638L;

    /**
     * 限制区分组数据
     */
    private Map<String, RestrainFenceGroupData> restrainFenceGroupDataMap;

    /**
     * Null until it is set. The stored map is returned directly, not copied.
     */
    public Map<String, RestrainFenceGroupData> getRestrainFenceGroupDataMap() {
        return restrainFenceGroupDataMap;
    }

    public void setRestrainFenceGroupDataMap(Map<String, RestrainFenceGroupData> restrainFenceGroupDataMap) {
        this.restrainFenceGroupDataMap = restrainFenceGroupDataMap;
    }
}
