/*
 * Holds one eagerly created ThreadExecutor, built with the arguments 2, 2 and 50, and shares it
 * through getInstance; the private constructor blocks any other instance.
 */
package com.huawei.android.vsim.interfaces;

import com.huawei.skytone.base.concurrent.ThreadExecutor;

/**
 * 线程执行器
 */
public final class ApExecutor extends ThreadExecutor {
    private static final ApExecutor INSTANCE = new ApExecutor();


    public static ApExecutor getInstance() {
        return INSTANCE;
    }

    private ApExecutor() {
        super(2, 2, 50);
    }
}
