package com.huawei.skytone.processresident;

import androidx.annotation.Keep;

import com.huawei.skytone.framework.config.anno.Configurable;

/**
 * 服务端下发的进程常驻策略
 */
@Configurable(name = "ResidentPolicy")
@Keep
public class ResidentPolicy extends ResidentBasePolicy {
    /**
     * A fixed UID keeps stored serialized forms readable after compatible class changes.
     */
    private static final long serialVersionUID = -5218460473407720331L;
}
