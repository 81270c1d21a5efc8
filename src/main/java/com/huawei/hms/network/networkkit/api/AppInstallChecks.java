package com.huawei.hms.network.networkkit.api;

import android.content.Context;

/**
 * App install checks.
 */
public final class AppInstallChecks {
    private AppInstallChecks() {
    }

    /**
     * @param context a context of the app
     * @param packageName package to look for
     * @return true when the package is installed
     */
    public static boolean isInstalled(Context context, String packageName) {
        return PackageLookup.of(context).getPackageInfo(packageName, 0) != null;
    }
}
