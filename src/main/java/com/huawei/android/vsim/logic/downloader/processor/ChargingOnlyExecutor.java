/*
 * ThreadExecutor set up with the values 1 and 1 and the name ChargingOnlyExecutor.
 */
package com.huawei.android.vsim.logic.downloader.processor;

import com.huawei.skytone.framework.ability.concurrent.ThreadExecutor;

/**
 * 充电场景使用的单线程执行器
 */
public class ChargingOnlyExecutor extends ThreadExecutor {
    public ChargingOnlyExecutor() {
        super(1, 1, "ChargingOnlyExecutor");
    }
}
