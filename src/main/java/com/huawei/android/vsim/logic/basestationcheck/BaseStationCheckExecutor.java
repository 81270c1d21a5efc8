/*
 * Exposes one shared ThreadExecutor, built by passing 1 and 1 to the base constructor and reached
 * only through getInstance.
 */
package com.huawei.android.vsim.logic.basestationcheck;

import com.huawei.skytone.base.concurrent.ThreadExecutor;

public class BaseStationCheckExecutor extends ThreadExecutor {
    private static final BaseStationCheckExecutor INSTANCE = new BaseStationCheckExecutor();

    public static BaseStationCheckExecutor getInstance() {
        return INSTANCE;
    }

    protected BaseStationCheckExecutor() {
        super(1, 1);
    }
}
