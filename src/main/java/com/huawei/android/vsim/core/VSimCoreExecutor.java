/*
 * Supplies one shared ThreadExecutor, built eagerly at class load with the arguments 5, 10 and 100
 * and reached through getInstance.
 */
package com.huawei.android.vsim.core;

import com.huawei.skytone.base.concurrent.ThreadExecutor;

public final class VSimCoreExecutor extends ThreadExecutor {
    private static final VSimCoreExecutor INSTANCE = new VSimCoreExecutor();

    public static VSimCoreExecutor getInstance() {
        return INSTANCE;
    }

    private VSimCoreExecutor() {
        super(5, 10, 100);
    }
}
