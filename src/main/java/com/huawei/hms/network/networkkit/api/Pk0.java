package com.huawei.hms.network.networkkit.api;

import com.huawei.hicloud.base.log.Logger;

/**
 * Short error log of the hicloud concurrency helpers.
 */
public final class Pk0 {
    private Pk0() {
    }

    public static void e(String tag, String message) {
        // Goes to the hicloud Logger, not the skytone Logger used by the other log fronts.
        Logger.e(tag, message);
    }
}
