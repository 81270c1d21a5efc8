/*
 * Handles events while a strategy is being synced. A failure moves to SYNC_STRATEGY_FAIL_STATE
 * with the order data kept, so a later USER_RETRY there can reuse it. An enabled strategy or a new
 * cycle goes to the inherited success handling, and a server payment goes through the ordered
 * handling.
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
 * Sync strategy state.
 *
 */

public class SyncStrategyState extends PayState {
    private static final String TAG = "SyncStrategyState";

    @Override
    public Bundle handleEvent(StateContext context, PayEvent.TYPE eventCode, PayOrderData orderData) {
        LogX.i(TAG, "pay handleEvent: " + eventCode);

        switch (eventCode) {
            case STRATEGY_FAILED:
                LogX.d(TAG, "notifyloadlogs GET_STRAYEGY fail");
                // Passing orderData rather than null keeps the order stored and persists it with
                // the fail tag.
                context.setState(PayStateManager.SYNC_STRATEGY_FAIL_STATE, orderData);
                break;
            case STRATEGY_ENABLED:
                LogX.d(TAG, "notifyloadlogs GET_STRAYEGY success");
                getStrategySuccess(context);
                break;
            case SERVER_PAID:
                handleEventOrdered(context, orderData);
                break;
            case NEW_STRATEGY_CYCLE:
                getStrategySuccess(context);
                break;
            default:
                // Unmatched events leave the state unchanged.
                LogX.e(TAG, "no event matched in state: " + getID() + " , eventCode: " + eventCode);
        }

        return null;
    }

    @Override
    public int getID() {
        return StateTag.PAY_SYNC_STRATEGY;
    }
}
