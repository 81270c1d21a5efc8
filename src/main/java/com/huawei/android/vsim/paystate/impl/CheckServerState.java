/*
 * Handles events while the pay result is being confirmed with the server. A paid answer goes
 * through the inherited ordered handling, and an unpaid answer moves to SERVER_UNPAY_STATE with
 * the order data kept. SDK and server pay failures share the inherited pay-failure handling.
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
 * Checking server state.
 *
 */

public class CheckServerState extends PayState {
    private static final String TAG = "CheckServerState";
    @Override
    public Bundle handleEvent(StateContext context, PayEvent.TYPE eventCode, PayOrderData orderData) {
        LogX.i(TAG, "pay handleEvent: " + eventCode);

        switch (eventCode) {
            case SERVER_PAID:
                handleEventOrdered(context, orderData);
                break;
            case SERVER_UNPAY:
                context.setState(PayStateManager.SERVER_UNPAY_STATE, orderData);
                break;
            case SDK_PAY_FAIL:
            case SERVER_PAY_FAIL:
                handleEventPayFailed(context);
                break;
            case SDK_UNKNOWN:
                // An unknown SDK result asks again for the pay status and passes this state's own
                // tag, PAY_CHECK_SERVER.
                getPayStatus(context, StateTag.PAY_CHECK_SERVER, orderData);
                break;
            case NEW_STRATEGY_CYCLE:
                getStrategySuccess(context);
                break;
            default:
                // Unmatched events are only logged: the state stays the same and no processor
                // message is sent.
                LogX.e(TAG, "no event matched in state: " + getID() + " , eventCode: " + eventCode);
        }

        return null;
    }

    @Override
    public int getID() {
        return StateTag.PAY_CHECK_SERVER;
    }
}
