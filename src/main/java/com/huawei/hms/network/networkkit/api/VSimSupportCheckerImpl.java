package com.huawei.hms.network.networkkit.api;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.service.ap.ApProxyService;

/**
 * VSIM support checker: asks the platform proxy service whether the platform supports the VSIM.
 */
public class VSimSupportCheckerImpl implements VSimSupportChecker {
    @Override
    public boolean isPlatformSupported() {
        return Hive.INST.route(ApProxyService.class).isPlatformSupportVsim();
    }
}
