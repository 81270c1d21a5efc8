package com.huawei.skytone.processresident;

import androidx.annotation.Keep;

import com.huawei.skytone.framework.config.anno.Configurable;

/**
 * 与ResidentPolicy字段相同，指定机型的市场策略，以单独的配置名加载
 */
@Configurable(name = "ResidentPolicyMarket")
@Keep
public class ResidentPolicyMarket extends ResidentBasePolicy {
    /**
     * Its own UID, apart from ResidentPolicy, since they are distinct serialized classes.
     */
    private static final long serialVersionUID = 4406417392853611630L;
}
