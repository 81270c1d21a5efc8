/*
 * Handles events after the server reports the order as unpaid. A user retry asks for the pay
 * status with this state's tag, and a new strategy cycle goes to the inherited success handling.
 * STRATEGY_ENABLED acts only for product type 2 when the VSim status is 202 or 203.
 */
package com.huawei.android.vsim.paystate.impl;

import android.os.Bundle;

import com.huawei.android.vsim.paystate.PayState;
import com.huawei.android.vsim.paystate.PayStateManager;
import com.huawei.android.vsim.paystate.PayStateUtil;
import com.huawei.android.vsim.paystate.StateContext;
import com.huawei.android.vsim.paystate.StateTag;
import com.huawei.android.vsim.paystate.model.PayEvent;
import com.huawei.android.vsim.paystate.model.PayOrderData;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.service.vsim.VSimCoreService;

/**
 * Server unpay state.
 *
 */

public class ServerUnPayState extends PayState {
    private static final String TAG = "ServerUnPayState";
    @Override
    public Bundle handleEvent(StateContext context, PayEvent.TYPE eventCode, PayOrderData orderData) {
        LogX.i(TAG, "pay handleEvent: " + eventCode);

        switch (eventCode) {
            case USER_RETRY:
                getPayStatus(context, StateTag.PAY_SERVER_UNPAY, orderData);
                break;
            case STRATEGY_ENABLED:
                handleStrategyEnabled(context, orderData);
                break;
            case NEW_STRATEGY_CYCLE:
                getStrategySuccess(context);
                break;
            default:
                LogX.e(TAG, "no event matched in state: " + getID() + " , eventCode: " + eventCode);
        }

        return null;
    }

    /**
     * A null order or any other product type leaves the state unchanged and sends no message.
     */
    private void handleStrategyEnabled(StateContext context, PayOrderData orderData) {
        // product type 2 is the acc product
        if (orderData == null || orderData.getProductType() != 2) {
            LogX.i(TAG, "do not handle STRATEGY_ENABLED, not acc product");
            return;
        }

        int curVsimStatus = Hive.INST.route(VSimCoreService.class).getService().getVSimStatus();
        switch (curVsimStatus) {
            case 202:
            case 203:
                // On 202 or 203 the processor gets two 80020 messages in order. The first is this
                // explicit one, reporting PAY_SYNC_STRATEGY_SUCCESS (8) after PAY_SERVER_UNPAY
                // (4); the second is the one StateContext sends for the move to idle. That move
                // passes null data, so the stored order is cleared.
                LogX.i(TAG, "notify state into idle");
                Hive.INST.route(VSimCoreService.class).notifyMessage(80020,
                        PayStateUtil.getPayStateCallbackMessage(StateTag.PAY_SYNC_STRATEGY_SUCCESS, getID()));
                context.setState(PayStateManager.IDLE_STATE, null);
                break;
            // Any other VSim status does nothing.
            default:
                break;
        }
    }

    @Override
    public int getID() {
        return StateTag.PAY_SERVER_UNPAY;
    }
}
