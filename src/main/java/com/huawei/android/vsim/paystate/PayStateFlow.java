/*
 * Relays four framework events to the payment state machine, turning each event ID into a PayEvent
 * that carries no order data.
 */
package com.huawei.android.vsim.paystate;

import android.os.Bundle;

import com.huawei.android.vsim.paystate.model.PayEvent;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.event.Flow;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.beans.annotation.OnEvent;

/**
 * 管理套餐支付状态流
 */
@Bean(age = 60)
public class PayStateFlow extends Flow implements Dispatcher.Handler
{
    private static final String TAG = "PayStateFlow";

    /**
     * The subscribed IDs 15 to 18 map in order to STRATEGY_ENABLED, NEW_STRATEGY_ENABLED,
     * NEW_STRATEGY_CYCLE and DELETE_SLAVE. An ID added here needs a matching branch below, or it
     * is only logged.
     */
    @OnEvent(value = {
        15,
        16,
        17,
        18
    })
    @Override
    public void handleEvent(int eventId, Bundle bundle)
    {
        LogX.i(TAG, "handle event " + eventId);
        if (15 == eventId)
        {
            PayStateManager.getInstance().handleEvent(PayEvent.TYPE.STRATEGY_ENABLED, null);
        }
        else if(16 == eventId)
        {
            PayStateManager.getInstance().handleEvent(PayEvent.TYPE.NEW_STRATEGY_ENABLED, null);
        }
        else if(17 == eventId)
        {
            PayStateManager.getInstance().handleEvent(PayEvent.TYPE.NEW_STRATEGY_CYCLE, null);
        }
        else if(18 == eventId)
        {
            PayStateManager.getInstance().handleEvent(PayEvent.TYPE.DELETE_SLAVE, null);
        }
        else
        {
            // This branch is reached only when handleEvent receives an ID outside 15 to 18.
            LogX.i(TAG, "no event match " + eventId);
        }
    }
}
