package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.utils.NetworkUtils;

/**
 * Connection checks.
 */
public final class ConnectionChecks {
    private ConnectionChecks() {
    }

    /**
     * @return true when the active connection is mobile data
     */
    public static boolean isMobileConnected() {
        return NetworkUtils.isMobileConnected();
    }
}
