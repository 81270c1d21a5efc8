/*
 * Configuration registered as HVerConfig that holds a map from string keys to InterfaceVer
 * entries. The map stays null until it is set or loaded.
 */
package com.huawei.skytone.config;

import androidx.annotation.Keep;

import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;
import com.huawei.skytone.support.data.model.interfaces.InterfaceVer;

import java.util.Map;

/**
 * HVerConfig版本信息列表
 */
@Configurable(name = "HVerConfig")
@Keep
public class HVerConfig extends AbstractConfigurable {

    /**
     * SerialVersionUID
     */
    private static final long serialVersionUID = 6047256540256211073L;

    /**
     * HVer配置信息列表
     */
    Map<String,InterfaceVer> interfaceVerMap;

    /**
     * The map is stored as given, not copied.
     */
    public void setInterfaceVerMap(Map<String, InterfaceVer> interfaceVerMap) {
        this.interfaceVerMap = interfaceVerMap;
    }

    /**
     * 获取HVer配置信息列表
     *
     * @return HVer配置信息列表
     */
    public Map<String, InterfaceVer> getInterfaceVerMap() {
        // Returns the stored map itself, which is null if it was never set.
        return interfaceVerMap;
    }
}
