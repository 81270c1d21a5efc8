package com.huawei.hms.network.networkkit.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.huawei.skytone.framework.ability.log.Logger;

/**
 * Package lookups on the package manager of a context.
 */
public final class PackageLookup {
    private static final String TAG = "PackageLookup";

    private final Context context;

    private PackageLookup(Context context) {
        this.context = context;
    }

    /**
     * @param context a context of the app
     * @return lookups on that context's package manager
     */
    public static PackageLookup of(Context context) {
        return new PackageLookup(context);
    }

    /**
     * @param packageName package to look for
     * @param flags PackageManager flags
     * @return the package info, null when the package is not installed
     */
    public PackageInfo getPackageInfo(String packageName, int flags) {
        if (context == null || packageName == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.d(TAG, "package not found: " + packageName);
            return null;
        }
    }
}
