/*
 * Static helpers that ask the PackageManager about installed packages: whether one is installed,
 * its version name and code, system status, disabled state, disabled components, and whether an
 * intent has a handler. Most lookups go through getTargetApkInfo, which turns a null context, an
 * empty name, a missing manager or an uninstalled package into null. Callers then map that null to
 * their own fallback: "" for the version name, 0 for the version code and false for flags. The
 * action parameters are passed straight to getPackageInfo, so they carry package names.
 */
package com.huawei.hicloud.base.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.hicloud.base.log.Logger;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 检查app_info信息的工具类
 */
public abstract class PackageUtils {
    private static final String TAG = "PackageUtils";

    /**
     * 获取目标app的包信息
     *
     * @param context
     * @param action
     * @return
     */
    public static PackageInfo getTargetApkInfo(Context context, String action) {
        // A null context, a blank name and a missing manager all return null, the same result as a
        // package that is not installed.
        if (null == context) {
            Logger.e(TAG, "package manager is null");
            return null;
        }

        if (TextUtils.isEmpty(action)) {
            Logger.e(TAG, "packageName is empty!");
            return null;
        }

        PackageInfo targetPackageInfo = null;
        PackageManager pm = context.getPackageManager();
        if (null == pm) {
            Logger.e(TAG, "package manager is null");
            return targetPackageInfo;
        }

        try {
            // Flags 0 asks for the basic PackageInfo only; an uninstalled package throws
            // NameNotFoundException instead of returning null.
            targetPackageInfo = pm.getPackageInfo(action, 0);
            boolean result = (null != targetPackageInfo);
            Logger.d(TAG, "is server pkg installed " + result);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "NameNotFoundException: service apk is not installed");
            targetPackageInfo = null;
        }
        return targetPackageInfo;
    }

    /**
     * 查询指定apk是否在本地存在
     *
     * @param context context
     * @param action  action
     * @return boolean If the specified apk exists locally
     */
    public static boolean isTargetApkExist(Context context, String action) {
        // The first two checks repeat guards that already sit inside getTargetApkInfo; the result
        // is true only when a PackageInfo is found.
        return null != context && null != context.getPackageManager() && null != getTargetApkInfo(context, action);
    }

    /**
     * get version name by pkg
     *
     * @return String
     */
    public static String getTargetApkVerName(Context context, String action) {
        PackageInfo packageInfo = getTargetApkInfo(context, action);
        if (null == packageInfo) {
            // Reached when the package is not installed or the lookup failed.
            return "";
        }
        return packageInfo.versionName;
    }

    /**
     * get self version name
     *
     * @return String
     */
    public static String getMyApkVerName(Context context) {
        // getPackageName is called before any check, so context must be non-null here.
        return getTargetApkVerName(context, context.getPackageName());
    }

    /**
     * 获取目标apk的版本号
     *
     * @param context context
     * @param action  action
     * @return int type
     */
    public static int getTargetApkVersionCode(Context context, String action) {
        // 0 stays as the result when the package is not found.
        int versionCode = 0;
        PackageInfo info = getTargetApkInfo(context, action);
        if (null != info) {
            versionCode = info.versionCode;
        }
        return versionCode;
    }

    /**
     * 获取自己apk的版本号
     *
     * @param context context
     * @return int type
     */
    public static int getMyApkVerCode(Context context) {
        if (null == context) {
            Logger.e(TAG, "context is null!");
            // -1 marks a null context, which keeps it apart from the 0 returned when the lookup
            // finds nothing.
            return -1;
        }
        String action = context.getPackageName();
        return getTargetApkVersionCode(context, action);
    }

    /**
     * get self version code by context
     *
     * @return int
     */
    public static int getMyVersionCode(Context context) {
        // Unlike getMyApkVerCode there is no null guard, so context must be non-null; a failed
        // lookup gives 0.
        return getTargetApkVersionCode(context, context.getPackageName());
    }

    /**
     * 查询包是否是系统应用.
     *
     * @param context     context
     * @param packageName packageName
     * @return true/false
     */
    public static boolean isTargetAppSystemApp(Context context, String packageName) {
        PackageInfo packageInfo = getTargetApkInfo(context, packageName);
        if (null == packageInfo) {
            return false;
        }

        ApplicationInfo appInfo = packageInfo.applicationInfo;
        // packageName cannot be null here, because getTargetApkInfo returns null for an empty
        // name. FLAG_SYSTEM is the bit value 1, so the mask equals 1 exactly when the bit is set.
        // An updated system app also counts, through FLAG_UPDATED_SYSTEM_APP.
        boolean isSystemApp = (packageName.equals(appInfo.packageName) && ((appInfo.flags & ApplicationInfo
            .FLAG_SYSTEM) == 1));
        boolean isUpdatedSystemApp = ((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
        if (!isSystemApp && !isUpdatedSystemApp) {
            return false;
        } else {
            Logger.d(TAG, "Package: " + packageName + " is SystemApp: true.");
            return true;
        }
    }

    /**
     * 判断对应包名的应用是否被禁用
     *
     * @param context     context
     * @param packageName packageName
     * @return boolean
     */
    public static boolean isTargetApkBlocked(Context context, String packageName) {
        Logger.d(TAG, "into isServiceBlocked");
        if (null == context) {
            return false;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            if (null == packageManager) {
                Logger.d(TAG, "PackageManager is null");
                return false;
            }
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            // Only applicationInfo.enabled decides the result. A package that is installed and
            // enabled gives false, and so does one that is not installed.
            if (null != packageInfo && !packageInfo.applicationInfo.enabled) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
            Logger.e(TAG, "PackageManager.NameNotFoundException e");
        }
        return false;
    }

    /**
     * 判断对应包名的应用自启动是否被禁止
     *
     * @param context context
     * @param list    list
     * @return boolean
     */
    public static boolean isTargetAutoStartForbidden(Context context, ArrayList<ComponentName> list) {
        Logger.d(TAG, "into isServiceAutoStartForbidden");
        if (null == context) {
            return false;
        }
        // An empty component list gives false.
        if (ArrayUtils.isEmpty(list)) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        if (null == packageManager) {
            Logger.d(TAG, "PackageManager is null");
            return false;
        }
        // Only an explicit DISABLED setting counts, so components in the DEFAULT or ENABLED state
        // pass. The first disabled component in list order ends the scan with true.
        for (ComponentName entry : list) {
            // 这里判断自启动返回true的话就是代表禁止了
            if (PackageManager.COMPONENT_ENABLED_STATE_DISABLED == packageManager.getComponentEnabledSetting(entry)) {
                Logger.d(TAG, "componentName AutoStartForbidden" + entry.getShortClassName());
                return true;
            }
        }
        return false;
    }

    /**
     * 通过intent uri字符串判断对应应用是否安装
     *
     * @param context   上下文
     * @param intentUri intentUri
     * @return true or false
     */
    public static boolean isApkInstalledByIntentSchemaString(@NonNull Context context, @NonNull String intentUri) {
        try {
            // The string is URL-decoded first and then parsed as an intent: URI. Any exception
            // from the parsing or from the check below ends in false.
            Intent intent = Intent.parseUri(Uri.decode(intentUri), Intent.URI_INTENT_SCHEME);
            IntentUtils.makeSafeBrowsable(intent);
            if (isApkInstalledByIntent(context, intent)) {
                return true;
            }
        } catch (URISyntaxException exception) {
            Logger.e(TAG, "URISyntaxException:" + exception.getMessage());
        } catch (Exception exception) {
            Logger.e(TAG, " Exception :" + exception.getMessage());
        }
        return false;
    }

    /**
     * 判断是否有应用可以处理该intent
     *
     * @param context context
     * @param intent  intent
     * @return
     */
    public static boolean isApkInstalledByIntent(@NonNull Context context, @NonNull Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        if (null == packageManager) {
            Logger.i(TAG, "PackageManager is null");
            return false;
        }
        List<ResolveInfo> list;
        try {
            // MATCH_DEFAULT_ONLY limits the results to activities that accept the default
            // category. A RuntimeException from the manager is treated as no handler.
            list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        } catch (RuntimeException exception) {
            Logger.e(TAG, "queryIntentActivities exception");
            return false;
        }
        // True when at least one activity resolves the intent.
        return !ListUtil.isEmpty(list);
    }
}
