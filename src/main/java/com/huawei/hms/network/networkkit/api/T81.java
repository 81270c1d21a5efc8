package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.utils.SysUtils;

/**
 * System state checks (see {@link SysUtils}).
 */
public final class T81 {
    private T81() {
    }

    /**
     * @return true in dark (night) mode
     */
    public static boolean t() {
        // Night mode is read here and the dark theme in z(). They are separate SysUtils checks.
        return SysUtils.isNightMode();
    }

    /**
     * @return true when the system theme is dark
     */
    public static boolean z() {
        return SysUtils.isDarkTheme();
    }

    /**
     * @param packageName package of the app
     * @return true when a process of that app is running
     */
    public static boolean F(String packageName) {
        // The result depends only on the package name given. An empty or wrong name simply reads
        // as not running.
        return SysUtils.isProcessRunning(packageName);
    }
}
