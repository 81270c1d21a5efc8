/*
 * Storable holder for the method-name-to-InterfaceVer map; store and toString both emit the map as
 * JSON, and restore replaces the whole map with the parsed JSON.
 */
package com.huawei.android.vsim.interfaces.flowcontrol;

import com.google.gson.reflect.TypeToken;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.support.data.model.interfaces.InterfaceVer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 接口版本号数据缓存扩展类
 */
public class InterfaceDataVerCacheData implements Storable {
    private static final long serialVersionUID = -6262481643527645678L;

    /**
     * Starts as a ConcurrentHashMap. The getter hands out this same instance rather than a copy,
     * and InterfaceDataVerCache mutates it directly.
     */
    private Map<String, InterfaceVer> interfaceVerMap = new ConcurrentHashMap<>();

    public Map<String, InterfaceVer> getInterfaceVerMap() {
        return interfaceVerMap;
    }

    public void setInterfaceVerMap(Map<String, InterfaceVer> interfaceVerMap) {
        this.interfaceVerMap = interfaceVerMap;
    }

    @Override
    public String store() {
        return GsonWrapper.toJSONString(interfaceVerMap);
    }

    @Override
    public void restore(String rawData) {
        // Discards the current entries instead of merging with them.
        interfaceVerMap = GsonWrapper.parseComplexObject(rawData,
                new TypeToken<Map<String, InterfaceVer>>() {}.getType());
    }

    @Override
    public String toString() {
        return GsonWrapper.toJSONString(interfaceVerMap);
    }
}
