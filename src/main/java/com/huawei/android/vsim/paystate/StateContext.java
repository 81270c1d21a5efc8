package com.huawei.android.vsim.paystate;

import com.huawei.android.vsim.paystate.model.PayOrderData;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.service.vsim.VSimCoreService;

/**
 * state context.
 */
public class StateContext {
    private final PayStateManager mManager;

    /**
     * The manager's current state, reported to the processor as the last status of the next
     * change; only updated when the manager actually changed state.
     */
    private int mLastStateTag = PayStateManager.UNKNOWN_STATE.getID();

    public StateContext(final PayStateManager manager) {
        mManager = manager;
    }

    /**
     * set pay state.
     *
     * @param state new pay state
     * @param data  pay order data
     */
    public void setState(final PayState state, final PayOrderData data) {
        // 通知processor处理端，当前需要处理的状态
        Hive.INST.route(VSimCoreService.class).notifyMessage(80020,
                PayStateUtil.getPayStateCallbackMessage(state.getID(), mLastStateTag));

        int oldTag = mManager.setState(state, data);
        // -1 means no change, so the last tag is kept.
        if (oldTag != -1) {
            mLastStateTag = state.getID();
        }
    }
}
