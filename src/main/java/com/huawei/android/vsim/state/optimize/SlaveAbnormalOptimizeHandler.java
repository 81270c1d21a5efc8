/*
 * Contract for slave-card optimization handlers: in SlaveAbnormalOptimize, optimize reports the
 * card, then calls the delete-slave and enable-master hooks in turn.
 */
package com.huawei.android.vsim.state.optimize;

import com.huawei.skytone.scaffold.log.model.behaviour.order.prepare.OptimizeResult;

public interface SlaveAbnormalOptimizeHandler {
    OptimizeResult optimize(String imsi);

    void handleBeforeEnableMaster();

    void handleEnableMaster(String imsi, OptimizeResult optimizeResult);

    void reportInvalidCard(String imsi);

    void handleBeforeDeleteSlave();
}
