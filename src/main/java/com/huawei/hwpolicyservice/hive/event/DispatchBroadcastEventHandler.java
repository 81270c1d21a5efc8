/*
 * Forwards a broadcast event to the policy virtual service together with the application context.
 * The action string is only logged, and the full intent is what gets dispatched.
 */
package com.huawei.hwpolicyservice.hive.event;

import android.content.Intent;

import com.huawei.hive.service.EventHandler;
import com.huawei.hwpolicyservice.HwPolicyVirtualService;
import com.huawei.skytone.event.BaseBroadcastEvent;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;

/**
 * @Description dispatch event handler
 */
public class DispatchBroadcastEventHandler implements EventHandler<BaseBroadcastEvent> {
    private static final String TAG = "DispatchBroadcastEventHandler";

    @Override
    public void handle(BaseBroadcastEvent event) {
        String action = event.getAction();
        Intent intent = event.getIntent();
        Logger.i(TAG, "action:" + action);
        // The service is started first so it is running before the intent is handed to
        // dispatchBroadcast.
        HwPolicyVirtualService.getInstance().startService();
        HwPolicyVirtualService.getInstance().dispatchBroadcast(
                ContextUtils.getApplicationContext(), intent);
    }
}
