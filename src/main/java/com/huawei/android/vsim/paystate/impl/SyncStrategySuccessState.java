/*
 * Forwards any event into idle: it moves to IDLE_STATE with the order data kept, then re-sends the
 * same event through the manager so that IDLEState decides what it does.
 */
package com.huawei.android.vsim.paystate.impl;

import android.os.Bundle;

import com.huawei.android.vsim.paystate.PayState;
import com.huawei.android.vsim.paystate.PayStateManager;
import com.huawei.android.vsim.paystate.StateContext;
import com.huawei.android.vsim.paystate.StateTag;
import com.huawei.android.vsim.paystate.model.PayEvent;
import com.huawei.android.vsim.paystate.model.PayOrderData;
import com.huawei.skytone.base.log.LogX;

/**
 * Sync strategy success state.
 *
 */
public class SyncStrategySuccessState extends PayState {
    private static final String TAG = "SyncStrategySuccessState";

    @Override
    public Bundle handleEvent(StateContext context, PayEvent.TYPE eventCode, PayOrderData orderData) {
        LogX.i(TAG, "change to idle state");

        // The state must change before the event is sent again, or the manager would route it back
        // here in a loop. The nested call re-enters mLock on the same thread, which Java monitors
        // allow.
        context.setState(PayStateManager.IDLE_STATE, orderData);
        PayStateManager.getInstance().handleEvent(eventCode, orderData);
        return null;
    }

    @Override
    public int getID() {
        return StateTag.PAY_SYNC_STRATEGY_SUCCESS;
    }
}
