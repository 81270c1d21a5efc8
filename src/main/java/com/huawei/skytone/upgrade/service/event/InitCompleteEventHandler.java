/*
 * After initialization completes, runs the silent upgrade and then records a pending OTA version
 * change, both on UpgradeExecutor rather than the caller's thread. A stored OTA old version above
 * zero marks an update not yet recorded. It is reported with the current version code and then
 * cleared.
 */
package com.huawei.skytone.upgrade.service.event;

import com.huawei.hive.core.Hive;
import com.huawei.hive.service.EventHandler;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.framework.utils.PackageUtils;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.dispatcher.InitCompletedEvent;
import com.huawei.skytone.service.upgrade.UpgradeConstants;
import com.huawei.skytone.service.upgrade.config.UpgradeConfig;
import com.huawei.skytone.upgrade.UpgradeManager;
import com.huawei.skytone.upgrade.base.BaseProcess;
import com.huawei.skytone.upgrade.executor.UpgradeExecutor;
import com.huawei.skytone.upgrade.recorder.UpgradeRecorder;

public class InitCompleteEventHandler implements EventHandler<InitCompletedEvent> {
    private static final String TAG = "InitCompleteEventHandler";

    @Override
    public void handle(final InitCompletedEvent event) {
        Logger.i(TAG, "Handle InitCompletedEvent");
        // Both steps share one task, so the OTA record is made only after the silent upgrade's
        // doProcess returns.
        UpgradeExecutor.getInst().submit(new Runnable() {
            @Override
            public void run() {
                //slient upgrade
                UpgradeManager.getInst().doProcess(event.getId(), UpgradeConstants.UpgradeType.SILENT_UPGRADE, BaseProcess.DEFAULT_LISTENER);

                //after initCompleteEvent dealwith the ota upgrade if there is
                int otaOldVersion = Hive.INST.route(ConfigurableService.class).getConfigurable(UpgradeConfig.class).getOtaOldVersion();
                // Zero or negative means no update awaits recording, as after the reset below.
                if (otaOldVersion <= 0) {
                    Logger.d(TAG, "not ota upgraded");
                    return;
                }
                //record and reset
                UpgradeRecorder.onOtaUpgrade(otaOldVersion, PackageUtils.getMyVersionCode(ContextUtils.getApplicationContext()),
                        0, "");
                // Clearing to 0 after recording makes the test above return early at the next
                // init, so the same update is not reported twice.
                Hive.INST.route(ConfigurableService.class).saveConfigurable(UpgradeConfig.class, new SaveAction() {
                    @Override
                    public void onSaveAction(IConfigurable target) {
                        resetOtaOldVersion((UpgradeConfig) target);

                    }

                    public void resetOtaOldVersion(UpgradeConfig config) {
                        config.setOtaOldVersion(0);
                    }
                });
            }
        });
    }
}
