/*
 * Supplies a ThreadExecutor named broadcast_executor, which SuperSafeBroadcastReceiver uses to run
 * broadcast handling off the caller's thread.
 */
package com.huawei.skytone.framework.extend.broadcast;

import com.huawei.skytone.framework.ability.concurrent.ThreadExecutor;

/**
 * Broadcast executor
 *
 */
class BroadcastExecutor extends ThreadExecutor {

    BroadcastExecutor() {
        super(1, 1, "broadcast_executor", 100);
    }
}
