/*
 * Holds one shared executor for fast-enable work, built with arguments (1, 1), the single-thread
 * setup its type comment describes.
 */
package com.huawei.android.vsim.alert.fastsmart;

import com.huawei.skytone.base.concurrent.ThreadExecutor;

/**
 * 快速启用任务的单线程执行器
 *
 */

public class FastSmartExecutor extends ThreadExecutor {
    private static final FastSmartExecutor INSTANCE = new FastSmartExecutor();

    public static FastSmartExecutor getInstance() {
        return INSTANCE;
    }

    protected FastSmartExecutor() {
        super(1, 1);
    }
}
