/*
 * Exposes the privacy and feature switch checks as the PrivacyService registered with Hive under
 * the name and authority in its annotation, so other modules reach them by routing to the
 * interface. Each method passes its call and any argument unchanged to the matching static method
 * of PrivacyUtils, and the class keeps no state of its own.
 */
package com.huawei.skytone.support.utils.privacy;

import com.huawei.hive.anno.HiveService;
import com.huawei.skytone.service.privacy.PrivacyService;

/**
 * 隐私授权服务
 *
 */
@HiveService(from = PrivacyService.class, name = "PrivacyService",
    authority = "com.huawei.skytone.main")
public class PrivacyServiceImpl implements PrivacyService {
    public PrivacyServiceImpl() {
    }

    @Override
    public boolean isAllowPrivacy() {
        return PrivacyUtils.isAllowPrivacy();
    }

    @Override
    public boolean isAllowBackgroundService() {
        return PrivacyUtils.isAllowBackgroundService();
    }

    @Override
    public boolean isIntelligenceSwitchOn() {
        return PrivacyUtils.isIntelligenceSwitchOn();
    }

    @Override
    public void updatePrivacyReadFromUISync() {
        PrivacyUtils.updatePrivacyReadFromUISync();
    }

    @Override
    public boolean isAllowAutoUpgradeVSim() {
        return PrivacyUtils.isAllowAutoUpgradeVSim();
    }

    @Override
    public boolean isNetworkAbilitySwitchOn(boolean readimm) {
        return PrivacyUtils.isNetworkAbilitySwitchOn(readimm);
    }

}
