package com.huawei.hms.network.networkkit.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.huawei.skytone.framework.ability.log.Logger;

/**
 * Package lookups on the package manager of a context.
 */
public final class jU0 {
    private static final String TAG = "PackageLookup";

    private final Context context;

    private jU0(Context context) {
        this.context = context;
    }

    /**
     * @param context a context of the app
     * @return lookups on that context's package manager
     */
    public static jU0 e(Context context) {
        return new jU0(context);
    }

    /**
     * @param packageName package to look for
     * @param flags PackageManager flags
     * @return the package info, null when the package is not installed
     */
    public PackageInfo c(String packageName, int flags) {
        // A null context or package name returns null without asking the package manager.
        if (context == null || packageName == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is expected here. It is logged at debug level and reported as
            // null, not thrown.
            Logger.d(TAG, "package not found: " + packageName);
            return null;
        }
    }
}
