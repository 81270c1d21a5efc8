package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.base.concurrent.ThreadExecutor;

/**
 * Base of the single-purpose executors (core and maximum pool size given by the subclass).
 */
public class Va1 extends ThreadExecutor {
    protected Va1(int nThreads, int nMaxThreads) {
        // Pool sizes pass straight to ThreadExecutor. This class adds nothing else.
        super(nThreads, nMaxThreads);
    }
}
