/*
 * Reacts to an accepted install or removal of the scene pack package by asking the policy virtual
 * service to run its recheck.
 */
package com.huawei.hwpolicyservice.hive.event;

import com.huawei.hive.service.EventHandler;
import com.huawei.hwpolicyservice.HwPolicyVirtualService;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.service.broadcast.ScenePackChangeEvent;

public class ScenePackChangeEventHandler implements EventHandler<ScenePackChangeEvent> {
    private static final String TAG = "ScenePackChangeEventHandler";

    @Override
    public void handle(ScenePackChangeEvent event) {
        Logger.i(TAG, "HwPolicyServiceStaticReceiver.onReceive: com.huawei.scenepack is changed.");
        // Only accepted events reach this point, so the log message assumes the package really
        // changed.
        HwPolicyVirtualService.getInstance().reCheck();
    }
}
