/*
 * Decides whether the OTA enhance process may run. It needs privacy agreement, background service
 * permission and VSim auto upgrade, tested in that order, and the first failing condition is
 * logged and returns false. No time interval or network type is checked here.
 */
package com.huawei.skytone.upgrade.service.event;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.service.privacy.OOBEService;
import com.huawei.skytone.service.privacy.PrivacyService;

/**
 * checker for ota enhance module
 */
public class OtaEnhanceChecker {

    private static final String TAG = "OtaEnhanceChecker";

    public boolean check() {
        if (!Hive.INST.route(OOBEService.class).agreePrivacy()) {
            Logger.i(TAG, "Privacy not agreed.");
            return false;
        }
        if (!Hive.INST.route(PrivacyService.class).isAllowBackgroundService()) {
            Logger.i(TAG, "Background service not allowed.");
            return false;
        }
        if (!Hive.INST.route(PrivacyService.class).isAllowAutoUpgradeVSim()) {
            Logger.i(TAG, "Auto upgrade not allowed.");
            return false;
        }
        return true;
    }
}
