/*
 * Handles events after syncing a strategy has failed. A user retry goes back through the inherited
 * ordered handling with the current order. A strategy that is now enabled and a new strategy cycle
 * both go to the inherited success handling, and other events are logged and ignored.
 */
package com.huawei.android.vsim.paystate.impl;

import android.os.Bundle;

import com.huawei.android.vsim.paystate.PayState;
import com.huawei.android.vsim.paystate.StateContext;
import com.huawei.android.vsim.paystate.StateTag;
import com.huawei.android.vsim.paystate.model.PayEvent;
import com.huawei.android.vsim.paystate.model.PayOrderData;
import com.huawei.skytone.base.log.LogX;

/**
 * Sync strategy fail state.
 *
 */

public class SyncStrategyFailState extends PayState {
    private static final String TAG = "SyncStrategyFailState";

    @Override
    public Bundle handleEvent(StateContext context, PayEvent.TYPE eventCode, PayOrderData orderData) {
        LogX.i(TAG, "pay handleEvent: " + eventCode);

        switch (eventCode) {
            case USER_RETRY:
                handleEventOrdered(context, orderData);
                break;
            // STRATEGY_ENABLED and NEW_STRATEGY_CYCLE end in the same call; only this case writes
            // the extra debug log.
            case STRATEGY_ENABLED:
                LogX.d(TAG, "notifyloadlogs GET_STRAYEGY success");
                getStrategySuccess(context);
                break;
            case NEW_STRATEGY_CYCLE:
                getStrategySuccess(context);
                break;
            default:
                LogX.e(TAG, "no event matched in state: " + getID() + " , eventCode: " + eventCode);
        }

        return null;
    }

    @Override
    public int getID() {
        return StateTag.PAY_SYNC_STRATEGY_FAIL;
    }
}
