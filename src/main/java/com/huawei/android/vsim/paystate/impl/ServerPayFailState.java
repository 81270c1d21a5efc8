/*
 * Forwards any event into idle: it moves to IDLE_STATE with the order data kept, then dispatches
 * the same event again through the manager so that IDLEState handles it.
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
 * Server pay fail state.
 *
 */

public class ServerPayFailState extends PayState {
    private static final String TAG = "ServerPayFailState";
    @Override
    public Bundle handleEvent(StateContext context, PayEvent.TYPE eventCode, PayOrderData orderData) {
        LogX.i(TAG, "change to idle state");

        // The state must change first; dispatching before the change would send the event back to
        // this state again and again. The nested handleEvent runs on the same thread under the
        // lock already held, which Java allows.
        context.setState(PayStateManager.IDLE_STATE, orderData);
        PayStateManager.getInstance().handleEvent(eventCode, orderData);
        return null;
    }

    @Override
    public int getID() {
        return StateTag.PAY_SERVER_PAY_FAIL;
    }
}
