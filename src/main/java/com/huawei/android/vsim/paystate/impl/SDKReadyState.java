/*
 * Handles events after the pay SDK is ready for an order, the state IDLEState enters on SDK_READY.
 * Failures, status queries, server answers and strategy events each go to a transition or an
 * inherited helper. The three status queries differ only in the tag passed to getPayStatus.
 */
package com.huawei.android.vsim.paystate.impl;

import android.os.Bundle;

import com.huawei.android.vsim.paystate.PayState;
import com.huawei.android.vsim.paystate.PayStateManager;
import com.huawei.android.vsim.paystate.StateContext;
import com.huawei.android.vsim.paystate.StateTag;
import com.huawei.android.vsim.paystate.model.PayEvent;
import com.huawei.android.vsim.paystate.model.PayOrderData;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.service.vsim.VSimCoreService;

/**
 * SDK ready state.
 *
 */

public class SDKReadyState extends PayState {
    private static final String TAG = "SDKReadyState";

    @Override
    public Bundle handleEvent(StateContext context, PayEvent.TYPE eventCode, PayOrderData orderData) {
        LogX.i(TAG, "pay handleEvent: " + eventCode);

        switch (eventCode) {
            case SDK_PAY_FAIL:
                // An SDK-side failure returns to idle directly with null data, which clears the
                // stored order; SERVER_PAY_FAIL goes through the inherited handling instead.
                handleEventSdkPayFailed(context);
                break;
            case SERVER_PAY_FAIL:
                handleEventPayFailed(context);
                break;
            case SDK_UNKNOWN:
                getPayStatus(context, StateTag.PAY_CHECK_SERVER, orderData);
                break;
            case USER_RETRY:
                // USER_RETRY passes PAY_SERVER_UNPAY and SDK_PAID passes PAY_SDK_READY, so each of
                // the three queries carries a different tag to the same call.
                getPayStatus(context, StateTag.PAY_SERVER_UNPAY, orderData);
                break;
            case SDK_PAID:
                getPayStatus(context, StateTag.PAY_SDK_READY, orderData);
                break;
            case SERVER_UNPAY:
                // This state is already current, so PayStateManager.setState returns -1 and the
                // order data is neither replaced nor persisted. StateContext still sends the 80020
                // notification for the SDK-ready tag.
                context.setState(PayStateManager.SDK_READY_STATE, orderData);
                break;
            case SERVER_PAID:
                handleEventOrdered(context, orderData);
                break;
            case STRATEGY_ENABLED:
                handleSyncStrategy(context);
                break;
            case NEW_STRATEGY_CYCLE:
                getStrategySuccess(context);
                break;
            default:
                LogX.e(TAG, "no event matched in state: " + getID() + " , eventCode: " + eventCode);
        }

        return null;
    }

    private void handleEventSdkPayFailed(StateContext context) {
        context.setState(PayStateManager.IDLE_STATE, null);
    }

    /**
     * Only a VSim status of 202 leads to the pay-failure handling; any other status leaves the
     * state as it is.
     */
    private void handleSyncStrategy(StateContext context) {
        int curVsimStatus = Hive.INST.route(VSimCoreService.class).getService().getVSimStatus();
        LogX.i(TAG, "handleSyncStrategy in status: " + curVsimStatus);

        switch (curVsimStatus) {
            case 202:
                handleEventPayFailed(context);
                break;
            default:
                break;
        }
    }

    @Override
    public int getID() {
        return StateTag.PAY_SDK_READY;
    }
}
