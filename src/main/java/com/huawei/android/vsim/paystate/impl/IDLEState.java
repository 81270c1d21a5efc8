/*
 * Handles events when no payment is in progress and decides which events may start one. SDK_READY
 * needs an order with a non-empty id, and the coupon and booking events need order types 3 and 4.
 * Input that fails these checks is logged and dropped. Paid and ordered events go to inherited
 * helpers, and any other event is answered by telling the processor the state is still idle.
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
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.vsim.VSimCoreService;

/**
 * IDLE state.
 *
 */

public class IDLEState extends PayState {
    private static final String TAG = "IDLEState";
    @Override
    public Bundle handleEvent(StateContext context, PayEvent.TYPE eventCode, PayOrderData orderData) {
        LogX.i(TAG, "pay handleEvent: " + eventCode);

        switch (eventCode) {
            case SDK_READY:
                // A null order or an empty order id is refused before leaving idle, so moving from
                // here to SDK_READY_STATE requires a usable order id.
                if (orderData != null && !StringUtils.isEmpty(orderData.getOrderId(), true)) {
                    context.setState(PayStateManager.SDK_READY_STATE, orderData);
                } else {
                    LogX.e(TAG, "invalid orderid.");
                    return null;
                }
                break;
            case USE_COUPON:
                if (isOrderTypeInvalid(orderData, 3)) {
                    LogX.e(TAG, "invalid ordertype.");
                    return null;
                }
                handleEventOrdered(context, orderData);
                break;
            case EXE_BOOKING:
                if (isOrderTypeInvalid(orderData, 4)) {
                    LogX.e(TAG, "invalid ordertype.");
                    return null;
                }
                handleEventOrdered(context, orderData);
                break;
            case SDK_PAID:
                // In idle, SDK_PAID goes straight to the inherited strategy-success handling,
                // without the status query SDKReadyState makes for the same event.
                getStrategySuccess(context);
                break;
            // Both events share the ordered handling and skip the order-type check.
            case ALREADY_ORDER:
            case AUTO_ORDER:
                handleEventOrdered(context, orderData);
                break;
            default:
                LogX.e(TAG, "no event matched in state: " + getID() + " , eventCode: " + eventCode);
                // Sends 80020 with new and last status both PAY_IDLE (1), so the processor learns
                // the event was ignored and the state did not move; other states only log
                // unmatched events.
                Hive.INST.route(VSimCoreService.class).notifyMessage(80020,
                        PayStateUtil.getPayStateCallbackMessage(getID(), getID()));
        }

        return null;
    }

    /**
     * True for a null order as well as a type mismatch. For example, USE_COUPON with order type 4
     * is refused, because only 3 passes.
     */
    private boolean isOrderTypeInvalid(PayOrderData orderData, int validType) {
        return (orderData == null || orderData.getOrderType() != validType);
    }

    @Override
    public int getID() {
        return StateTag.PAY_IDLE;
    }
}
