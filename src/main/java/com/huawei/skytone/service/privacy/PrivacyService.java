/*
 * Declares a service of yes-or-no privacy and switch checks, plus one void update call; only
 * isNetworkAbilitySwitchOn takes an argument.
 */
package com.huawei.skytone.service.privacy;

import com.huawei.hive.service.IBaseHiveService;

public interface PrivacyService extends IBaseHiveService {
    boolean isAllowPrivacy();

    void updatePrivacyReadFromUISync();

    boolean isAllowBackgroundService();

    boolean isIntelligenceSwitchOn();

    boolean isNetworkAbilitySwitchOn(boolean bFromVSim);

    boolean isAllowAutoUpgradeVSim();
}
