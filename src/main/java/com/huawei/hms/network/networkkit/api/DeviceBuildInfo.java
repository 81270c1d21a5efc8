package com.huawei.hms.network.networkkit.api;

import android.os.Build;

/**
 * Device facts used by the resident policy.
 */
public final class DeviceBuildInfo {
    private DeviceBuildInfo() {
    }

    /**
     * @return the device model name
     */
    public static String getModel() {
        return Build.MODEL;
    }
}
