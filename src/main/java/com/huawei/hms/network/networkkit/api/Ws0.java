package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.utils.NetworkUtils;

/**
 * Connection checks.
 */
public final class Ws0 {
    private Ws0() {
    }

    /**
     * @return true when the active connection is mobile data
     */
    public static boolean x() {
        // Wifi or no connection returns false.
        return NetworkUtils.isMobileConnected();
    }
}
