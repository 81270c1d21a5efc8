package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.ability.concurrent.ThreadExecutor;

/**
 * Named thread pool of one module.
 */
public class ModuleThreadExecutor extends ThreadExecutor {
    public ModuleThreadExecutor(int coreSize, int maxSize, String name) {
        super(coreSize, maxSize, name);
    }
}
