/*
 * Starts the policy virtual service when the dispatcher reports that initialisation has completed,
 * by the same startService call used for boot completion.
 */
package com.huawei.hwpolicyservice.hive.event;

import com.huawei.hive.service.EventHandler;
import com.huawei.hwpolicyservice.HwPolicyVirtualService;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.service.dispatcher.InitCompletedEvent;

/**
 * InitCompleted event handler
 */
public class InitCompletedEventHandler implements EventHandler<InitCompletedEvent> {
    private static final String TAG = "InitCompletedEventHandler";

    @Override
    public void handle(InitCompletedEvent event) {
        Logger.i(TAG, "Handler event: " + event.getClass().getCanonicalName());
        HwPolicyVirtualService.getInstance().startService();
    }
}
