/*
 * Initial state of the manager. It handles only SYNC_STATE, which restores the last persisted
 * order and resumes in the state that its stored tag maps to.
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
import com.huawei.skytone.base.sp.VSimSpManager;

/**
 * unknown state.
 *
 */
public class UnknownState extends PayState {
    private static final String TAG = "UnknownState";
    @Override
    public Bundle handleEvent(StateContext context, PayEvent.TYPE eventCode, PayOrderData orderData) {
        LogX.i(TAG, "pay handleEvent: " + eventCode);

        if (eventCode == PayEvent.TYPE.SYNC_STATE) {
            syncPayState(context);
        } else {
            LogX.e(TAG, "no event matched in state: " + getID() + " , eventCode: " + eventCode);
        }

        return null;
    }

    /**
     * Reads the persisted order and resumes in the state PAY_STATE_MAP gives for its tag, provided
     * the tag is not PAY_UNKNOWN and has an entry; otherwise it resumes in IDLE_STATE. For
     * example, a stored tag of 3 resumes in SERVER_UNPAY_STATE, while 0 or -1 falls back to idle.
     * The restored order is passed on, so setState keeps it and persists it again with the new
     * tag.
     */
    private synchronized void syncPayState(StateContext context) {
        LogX.d(TAG, "syncPayState");
        PayState state = PayStateManager.IDLE_STATE;
        PayOrderData orderData = new PayOrderData();
        orderData.restore(VSimSpManager.getInstance().getOrderData());
        int oldState = orderData.getState();
        if (oldState != StateTag.PAY_UNKNOWN && PayStateManager.PAY_STATE_MAP.indexOfKey(oldState) >= 0) {
            LogX.d(TAG, "not unknown state");
            state = PayStateManager.PAY_STATE_MAP.get(oldState, PayStateManager.IDLE_STATE);
        }
        context.setState(state, orderData);
    }

    @Override
    public int getID() {
        return StateTag.PAY_UNKNOWN;
    }
}
