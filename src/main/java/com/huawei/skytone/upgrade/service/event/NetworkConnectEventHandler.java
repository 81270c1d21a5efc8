/*
 * On network connection, runs the OTA upgrade, OTA enhance and silent upgrade processes in that
 * order, in one task on UpgradeExecutor. Each run gets the event's id and the default listener.
 */
package com.huawei.skytone.upgrade.service.event;

import com.huawei.hive.service.EventHandler;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.service.dispatcher.NetworkConnectEvent;
import com.huawei.skytone.service.upgrade.UpgradeConstants;
import com.huawei.skytone.upgrade.UpgradeManager;
import com.huawei.skytone.upgrade.base.BaseProcess;
import com.huawei.skytone.upgrade.executor.UpgradeExecutor;

public class NetworkConnectEventHandler implements EventHandler<NetworkConnectEvent> {
    private static final String TAG = "NetworkConnectEventHandler";

    @Override
    public void handle(final NetworkConnectEvent event) {
        Logger.i(TAG, "Begin handle NetworkConnectEvent");
        // All three processes are started here even if the acceptor passed for only one of them.
        // The work is submitted to the executor instead of running on the event's thread.
        UpgradeExecutor.getInst().submit(new Runnable() {
            @Override
            public void run() {
                //ota upgrade;
                UpgradeManager.getInst().doProcess(event.getId(), UpgradeConstants.UpgradeType.OTA_UPGRADE, BaseProcess.DEFAULT_LISTENER);
                //ota enhance
                UpgradeManager.getInst().doProcess(event.getId(), UpgradeConstants.UpgradeType.OTA_ENHANCE, BaseProcess.DEFAULT_LISTENER);
                //slient upgrade
                UpgradeManager.getInst().doProcess(event.getId(), UpgradeConstants.UpgradeType.SILENT_UPGRADE, BaseProcess.DEFAULT_LISTENER);
            }
        });
    }

}
