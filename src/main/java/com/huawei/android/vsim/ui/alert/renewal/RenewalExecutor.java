/*
 * Provides one shared ThreadExecutor for renewal work, built with the arguments 3, 3 and 10 and
 * reached through getInstance.
 */
package com.huawei.android.vsim.ui.alert.renewal;

import com.huawei.skytone.base.concurrent.ThreadExecutor;

/**
 * 调度线程池
 */
public class RenewalExecutor extends ThreadExecutor {
    // 单例
    private static final RenewalExecutor INSTANCE = new RenewalExecutor();

    /**
     * 获取单例
     *
     * @return RenewalExecutor
     */
    public static RenewalExecutor getInstance() {
        return INSTANCE;
    }

    protected RenewalExecutor() {
        super(3, 3, 10);
    }
}
