/*
 * Decides whether a boot-completed event is passed on to its handler, based on which packages are
 * installed. It returns false only when the "com.huawei.scenepack" package is not installed.
 * Otherwise it returns true, whether or not the "com.huawei.hwpolicyservice" package is also
 * installed, because the second check only writes a log line.
 */
package com.huawei.hwpolicyservice.hive.event;

import com.huawei.hive.service.EventAcceptor;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.PackageUtils;
import com.huawei.skytone.service.broadcast.BootCompletedEvent;

public class BootCompletedEventAcceptor implements EventAcceptor<BootCompletedEvent> {
    private static final String TAG = "BootCompletedEventAcceptor";
    private static final String SCENEPACK_PKG = "com.huawei.scenepack";
    private static final String POLICY_SERVICE_PKG = "com.huawei.hwpolicyservice";

    @Override
    public boolean accept(BootCompletedEvent event) {
        Logger.i(TAG, "Accept for event: " + event.getClass().getCanonicalName() + " begin!");

        if (!PackageUtils.isTargetApkExist(ContextUtils.getApplicationContext(), SCENEPACK_PKG)) {
            Logger.i(TAG, "ScenePack app not exist! Do not accept.");
            return false;
        }

        if (PackageUtils.isTargetApkExist(ContextUtils.getApplicationContext(), POLICY_SERVICE_PKG)) {
            Logger.i(TAG, "Policy service app exist! Do not accept");
        }

        return true;
    }
}
