package com.huawei.hms.network.networkkit.api;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.service.privacy.OOBEService;

/**
 * Secure interceptor of the UI data queries: a query may go on only once the privacy statement is
 * agreed. Skipping does not lift this check.
 */
public class SecureIntercept implements QueryIntercept {
    private static final String TAG = "SecureIntercept";

    @Override
    public void skipIntercept() {
        Logger.i(TAG, "skip requested, privacy check stays");
    }

    @Override
    public boolean canQuery() {
        boolean agreed = Hive.INST.route(OOBEService.class).agreePrivacy();
        Logger.d(TAG, "privacy agreed: " + agreed);
        return agreed;
    }
}
