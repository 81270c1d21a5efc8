/*
 * Decides whether the silent upgrade may run. It needs privacy agreement, an installed UI app and,
 * for eventType -1, an elapsed check period.
 */
package com.huawei.skytone.upgrade.service.event;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.privacy.OOBEService;
import com.huawei.skytone.service.upgrade.config.UpgradeConfig;
import com.huawei.skytone.support.utils.privacy.VSimPackageUtils;

/**
 * checker for silent upgrade module
 */
public class SilentUpgradeProcessChecker {

    private static final String TAG = "SilentUpgradeProcessChecker";

    public boolean check(int eventType) {
        Logger.i(TAG, "Begin check with eventType: " + eventType);
        if (!Hive.INST.route(OOBEService.class).agreePrivacy()) {
            Logger.i(TAG, "do not check, OOBE Policy and privacy not allowed");
            return false;
        }
        if (!VSimPackageUtils.isUiAppExist()) {
            Logger.i(TAG, "UI apk does not exist!");
            return false;
        }
        if (!isOutOfCheckPeriod(eventType)) {
            Logger.i(TAG, "Less than CHECK_PERIOD since last check.");
            return false;
        }
        return true;
    }

    /**
     * Only eventType -1 applies the period; any other type returns true. With a UI policy of 86400
     * seconds and lastCheckTime 0, the elapsed time exceeds 86,400,000 ms and the check passes,
     * while a check made 1,000 ms ago fails. The comparison is strict, so an elapsed time exactly
     * equal to the period still fails.
     */
    private boolean isOutOfCheckPeriod(int eventType) {
        if (eventType != -1) {
            return true;
        }
        long lastCheckTime = Hive.INST.route(ConfigurableService.class).
                getConfigurable(UpgradeConfig.class).getLastSilentCheckTime();
        long policy = Hive.INST.route(ConfigurableService.class).
                getConfigurable(UpgradeConfig.class).getUiUpgradePolicy();
        long curTime = System.currentTimeMillis();
        return curTime - lastCheckTime > policy * 1000;
    }
}
