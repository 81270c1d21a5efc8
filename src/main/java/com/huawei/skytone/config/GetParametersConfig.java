/*
 * Configuration registered as GetParametersConfig with a single cached flag, set and read through
 * a plain setter and getter.
 */
package com.huawei.skytone.config;

import androidx.annotation.Keep;

import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;

/**
 * 配置项
 */

@Configurable(name = "GetParametersConfig")
@Keep
public class GetParametersConfig extends AbstractConfigurable {

    private static final long serialVersionUID = -4534210048583351636L;
    boolean hasCached;

    public void setHasCached(boolean hasCached) {
        this.hasCached = hasCached;
    }

    /**
     * 获取是否已缓存
     *
     * @return HasCached
     */
    public boolean isHasCached() {
        return hasCached;
    }
}
