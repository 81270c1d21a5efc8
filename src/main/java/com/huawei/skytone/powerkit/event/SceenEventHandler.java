/*
 * Routes each ScreenEvent it receives to the PowerKitManager singleton: screen on releases the
 * resource grant and cancels the alarm, and screen off applies for it. Both calls only queue work
 * and return at once.
 */
package com.huawei.skytone.powerkit.event;

import com.huawei.hive.service.EventHandler;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.powerkit.PowerKitManager;
import com.huawei.skytone.service.dispatcher.ScreenEvent;

/**
 * 屏幕状态处理
 *
 */
public class SceenEventHandler implements EventHandler<ScreenEvent> {
    private static final String TAG = "SceenEventHandler";

    @Override
    public void handle(ScreenEvent event) {
        Logger.i(TAG, "Handler screen event. Screen on: " + event.isScreenOn());
        if (event.isScreenOn()) {
            PowerKitManager.getInstance().handleScreenOn();
        } else {
            PowerKitManager.getInstance().handleScreenOff();
        }
    }
}
