package com.huawei.hsf.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Tells whether an installed package is part of the system image.
 */
public final class SystemAppChecker {
    private SystemAppChecker() {
    }

    public static boolean isSystemApp(String packageName, Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            // Only the FLAG_SYSTEM bit counts. A package that is not installed is reported as not
            // a system app instead of throwing.
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
