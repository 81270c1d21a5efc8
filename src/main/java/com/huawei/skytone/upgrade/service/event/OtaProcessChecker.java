/*
 * Decides whether an OTA check may run. It requires enough time since the last check, Wi-Fi,
 * privacy and background-service permission, OOBE agreement and VSim auto upgrade, and each
 * failure logs its reason and returns false.
 */
package com.huawei.skytone.upgrade.service.event;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.privacy.OOBEService;
import com.huawei.skytone.service.privacy.PrivacyService;
import com.huawei.skytone.service.sysapi.SysApiService;
import com.huawei.skytone.service.upgrade.config.UpgradeConfig;

/**
 * checker for ota upgrade module
 */
public class OtaProcessChecker {
    private static final String TAG = "OtaProcessChecker";

    public boolean check() {
        long lastOtaCheckTime = Hive.INST.route(ConfigurableService.class).getConfigurable(UpgradeConfig.class).getLastOtaCheckTime();
        // A time of 0 or less means no check is recorded, so the interval test is skipped.
        if (lastOtaCheckTime > 0) {
            // The policy is in seconds, and multiplying by 1000 gives milliseconds. For example,
            // 3600 becomes 3,600,000, so a check made 1,000,000 ms ago is too recent.
            long otaUpgradePolicy = Hive.INST.route(ConfigurableService.class).
                    getConfigurable(UpgradeConfig.class).getOtaUpgradePolicy() * 1000L;
            if (System.currentTimeMillis() - lastOtaCheckTime < otaUpgradePolicy) {
                Logger.i(TAG, "do not check, not over internal");
                return false;
            }
        }
        if (!Hive.INST.route(SysApiService.class).isWifiNetwork()) {
            Logger.i(TAG, "do not check, not wifi");
            return false;
        }
        // Passes on N or later regardless of privacy; only older systems also need isAllowPrivacy.
        if (!(SysUtils.isNOrLater() || Hive.INST.route(PrivacyService.class).isAllowPrivacy())) {
            Logger.i(TAG, "do not check, OOBE not support and privacy not allowed");
            return false;
        }
        if (!Hive.INST.route(PrivacyService.class).isAllowBackgroundService()) {
            Logger.w(TAG, "do not check, not BackgroundService");
            return false;
        }
        if (!Hive.INST.route(OOBEService.class).agreePrivacy()) {
            Logger.i(TAG, "do not check, OOBE Policy and privacy not allowed");
            return false;
        }
        if (!Hive.INST.route(PrivacyService.class).isAllowAutoUpgradeVSim()) {
            Logger.i(TAG, "Auto upgrade VSim disabled. Do not check.");
            return false;
        }
        return true;
    }

}
