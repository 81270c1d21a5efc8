package com.huawei.hms.network.networkkit.api;

import android.os.Build;

/**
 * Device facts used by the resident policy.
 */
public final class kC0 {
    private kC0() {
    }

    /**
     * @return the device model name
     */
    public static String e() {
        // A platform constant, unchanged for the life of the process.
        return Build.MODEL;
    }
}
