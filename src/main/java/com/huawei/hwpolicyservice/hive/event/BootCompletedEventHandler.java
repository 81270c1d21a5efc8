/*
 * Starts the policy virtual service when a boot-completed event reaches this handler; any
 * filtering of the event happens before the handler is called.
 */
package com.huawei.hwpolicyservice.hive.event;

import com.huawei.hive.service.EventHandler;
import com.huawei.hwpolicyservice.HwPolicyVirtualService;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.service.broadcast.BootCompletedEvent;

/**
 * @Description Boot completed event handler
 */
public class BootCompletedEventHandler implements EventHandler<BootCompletedEvent> {
    private static final String TAG = "BootCompletedEventHandler";

    @Override
    public void handle(BootCompletedEvent event) {
        Logger.i(TAG, "Handler event: " + event.getClass().getCanonicalName());
        // The singleton owns the service lifecycle; this handler only asks it to start.
        HwPolicyVirtualService.getInstance().startService();
    }
}
