package com.huawei.hms.network.networkkit.api;

import android.content.Context;

/**
 * App install checks.
 */
public final class yz0 {
    private yz0() {
    }

    /**
     * @param context a context of the app
     * @param packageName package to look for
     * @return true when the package is installed
     */
    public static boolean n(Context context, String packageName) {
        return PackageLookup.of(context).getPackageInfo(packageName, 0) != null;
    }
}
