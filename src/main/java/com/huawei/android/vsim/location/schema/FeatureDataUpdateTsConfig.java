/*
 * Configuration holder, registered under its class name, that maps integer keys to long update
 * timestamps for feature data.
 */
package com.huawei.android.vsim.location.schema;

import androidx.annotation.Keep;

import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;

import java.util.HashMap;
import java.util.Map;

@Configurable(name = "FeatureDataUpdateTsConfig")
@Keep
public class FeatureDataUpdateTsConfig extends AbstractConfigurable {
    //城市feature数据更新时间
    private Map<Integer, Long> updateTsMap = new HashMap<>();

    public void setUpdateTsMap(Map<Integer, Long> updateTsMap) {
        // Replaces the map reference wholesale; passing null makes getUpdateTsMap return null.
        this.updateTsMap = updateTsMap;
    }

    /**
     * Feature data update timestamps.
     *
     * @return update timestamps map
     */
    public Map<Integer, Long> getUpdateTsMap() {
        return updateTsMap;
    }
}
