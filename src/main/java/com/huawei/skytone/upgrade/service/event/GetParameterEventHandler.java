/*
 * Stores the OTA and UI upgrade policies carried by a GetParameterEvent into UpgradeConfig. Each
 * value is saved in its own saveConfigurable call, and only when it is positive. Zero or a
 * negative value leaves the stored policy unchanged.
 */
package com.huawei.skytone.upgrade.service.event;

import com.huawei.hive.core.Hive;
import com.huawei.hive.service.EventHandler;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.server.event.GetParameterEvent;
import com.huawei.skytone.service.upgrade.config.UpgradeConfig;

public class GetParameterEventHandler implements EventHandler<GetParameterEvent> {

    private static final String TAG = "GetParameterEventHandler";

    /**
     * @param event GetParameterEvent
     */
    @Override
    public void handle(GetParameterEvent event) {
        // Final so the anonymous SaveAction can capture it. OtaProcessChecker multiplies this
        // value by 1000 before comparing it with milliseconds, so it is in seconds: 3600 means a
        // one-hour gap between OTA checks.
        final int otaUpgradePolicy = event.getOtaUpgradePolicy();
        Logger.i(TAG, "The otaUpgradePolicy of rsp: " + otaUpgradePolicy);
        if (otaUpgradePolicy > 0) {
            Hive.INST.route(ConfigurableService.class).saveConfigurable(UpgradeConfig.class, new SaveAction() {
                @Override
                public void onSaveAction(IConfigurable target) {
                    applyOtaUpgradePolicy((UpgradeConfig) target);
                }

                public void applyOtaUpgradePolicy(UpgradeConfig config) {
                    config.setOtaUpgradePolicy(otaUpgradePolicy);
                }
            });
        }
        // Handled independently of the OTA policy, so one response can update either policy, both
        // or neither. SilentUpgradeProcessChecker also reads it as seconds.
        final int uiUpgradePolicy = event.getUiUpgradePolicy();
        Logger.i(TAG, "The uiUpgradePolicy of rsp: " + uiUpgradePolicy);
        if (uiUpgradePolicy > 0) {
            Hive.INST.route(ConfigurableService.class).saveConfigurable(UpgradeConfig.class, new SaveAction() {
                @Override
                public void onSaveAction(IConfigurable target) {
                    applyUiUpgradePolicy((UpgradeConfig) target);
                }

                public void applyUiUpgradePolicy(UpgradeConfig config) {
                    config.setUiUpgradePolicy(uiUpgradePolicy);
                }
            });
        }
    }
}
