/*
 * One eagerly created, shared thread pool for the upgrade module, reached through getInst;
 * UpgradeManager submits its request handling here.
 */
package com.huawei.skytone.upgrade.executor;

import com.huawei.skytone.framework.ability.concurrent.ThreadExecutor;

/**
 * 升级模块对应的线程池
 */
public class UpgradeExecutor extends ThreadExecutor {
    private static final UpgradeExecutor INST = new UpgradeExecutor();

    private UpgradeExecutor() {
        super(5, 10, "UpgradeService", 100);
    }

    public static UpgradeExecutor getInst() {
        return INST;
    }
}
