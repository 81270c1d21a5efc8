/*
 * Answers questions about two installed packages: whether the UI package is in the foreground or
 * installed, and the uid of the system service package. The two methods that query PackageManager
 * themselves log each failure (no context, no package manager, package not found) and turn it into
 * false or -1, so callers get a value instead of an exception.
 */
package com.huawei.skytone.support.utils.privacy;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.PackageUtils;
import com.huawei.skytone.framework.utils.SysUtils;

/**
 * vsim包工具类
 *
 */
public class VSimPackageUtils {
    private static final String TAG = "VSimPackageUtils";

    /**
     * 判断UI是否前台
     *
     * @return 是否前台
     */
    public static boolean isUiForeground() {
        // Foreground detection is left to SysUtils for the UI package name.
        return SysUtils.isForeground("com.huawei.hiskytone");
    }

    /**
     * UI是否存在
     *
     * @return true:存在 false:不存在
     */
    public static boolean isUiApkInstalled() {
        // Returns true only when getApplicationInfo finds the UI package. A null context, a null
        // package manager or NameNotFoundException each give false.
        Logger.i(TAG, "isUiApkInstalled begin.");
        Context context = ContextUtils.getApplicationContext();
        if (context == null) {
            Logger.e(TAG, "context is null");
            return false;
        }

        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            Logger.e(TAG, "package manager is null");
            return false;
        }

        try {
            ApplicationInfo applicationInfo = packageManager
                    .getApplicationInfo("com.huawei.hiskytone", 0);
            return applicationInfo != null;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "NameNotFoundException: ui apk is not installed");
            Logger.i(TAG, "isUiApkInstalled end, not installed");
            return false;
        }
    }

    /**
     * UI是否存在
     *
     * @return true:存在 false:不存在
     */
    public static boolean isUiAppExist() {
        // The context is passed on without a null check here, unlike isUiApkInstalled.
        Context context = ContextUtils.getApplicationContext();
        return PackageUtils.isTargetApkExist(context, "com.huawei.hiskytone");
    }

    /**
     * 获取天通系统服务uid
     *
     * @return uid
     */
    public static int getSkyToneUid() {
        // -1 is the sentinel for every failure, so a caller must test for it before using the
        // result as a uid.
        Context context = ContextUtils.getApplicationContext();
        if (context == null) {
            Logger.e(TAG, "getSkyToneUid exception, Context null!");
            return -1;
        }

        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            Logger.e(TAG, "getSkyToneUid exception, Get PackageManager null!");
            return -1;
        }

        try {
            // On success the returned value is ApplicationInfo.uid for that package.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo("com.huawei.skytone", 0);
            if (applicationInfo == null) {
                Logger.e(TAG, "getSkyToneUid exception, Get ApplicationInfo null!");
                return -1;
            }

            return applicationInfo.uid;
        } catch (PackageManager.NameNotFoundException exception) {
            Logger.e(TAG, "Package: com.huawei.skytone not found!");
            return -1;
        }
    }

}
