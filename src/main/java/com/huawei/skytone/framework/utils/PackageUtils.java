/*
 * Answers questions about installed packages by asking the platform PackageManager, mostly through
 * getTargetApkInfo. That method returns a PackageInfo, or null when the context or manager is
 * missing or the package is not installed. The version, existence and system-app helpers turn that
 * null into defaults: an empty string for version names, 0 for version codes and false for checks.
 * getPackageVersion, getPackageVersionCode and getMetaData instead take the application context
 * from ContextUtils and call the manager directly, each with its own fallbacks. isTargetApkBlocked
 * and isTargetAutoStartForbidden read enabled states rather than presence.
 */
package com.huawei.skytone.framework.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;

import java.util.ArrayList;

/**
 * 应用包工具类
 *
 */
public abstract class PackageUtils {
    private static final String TAG = "PackageUtils";

    /**
     * 获取已安装的,运行在相关上下文环境中的apk的信息,不检测不安装指定的包名
     *
     * @param packageName
     *            运行在相关上下文环境中指定的包
     * @return PackageInfo 运行在相关上下文环境中指定的包的信息
     */
    public static PackageInfo getTargetApkInfo(Context context, String packageName) {
        if (context == null) {
            Logger.e(TAG, "package manager is null");
            return null;
        }

        if (TextUtils.isEmpty(packageName)) {
            Logger.e(TAG, "packageName is empty!");
        }

        PackageManager manager = null;
        manager = context.getPackageManager();
        if (manager == null) {
            Logger.e(TAG, "package manager is null");
            return null;
        }
        try {
            // Flags 0 asks for only the basic package fields. A package that is not installed
            // makes the call throw NameNotFoundException rather than return null, so the catch
            // below is the usual not-installed path.
            PackageInfo packageInfo = manager.getPackageInfo(packageName, 0);
            boolean installed = false;
            if (packageInfo != null) {
                installed = true;
            }
            Logger.i(TAG, "packageName:" + packageName + " ,installed:" + installed);
            return packageInfo;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "NameNotFoundException: service apk is not installed");
        }
        // Reached only after the catch, so null here means the package was not found.
        return null;
    }

    /**
     * 获取目标服务APK是否已经安装
     *
     * @param packageName
     *            目标APK应用名
     * @return 当前目标应用APK已经安装,则返回true;否则返回false
     */
    public static boolean isTargetApkExist(Context context, String packageName) {
        // The first two checks repeat those inside getTargetApkInfo, so any of the three failing
        // gives false, and a null context short-circuits before any call.
        return (context != null && context.getPackageManager() != null
                && (PackageUtils.getTargetApkInfo(context, packageName) != null));
    }

    /**
     * 获取目标服务APK的版本号
     *
     * @param packageName
     *            目标APK应用名
     * @return 目标服务APK的版本号
     */
    public static String getTargetApkVerName(Context context, String packageName) {
        // Not installed or no context gives an empty string, which differs from the "0" that
        // getPackageVersion returns for the same case.
        PackageInfo info = getTargetApkInfo(context, packageName);
        if (info != null) {
            return info.versionName;
        }
        return "";
    }

    /**
     * 获取当前APK的版本名称
     *
     * @return 当前APK的版本名称
     */
    public static String getMyApkVerName() {
        // The application context from ContextUtils is used both to query and to name the package,
        // so the result is this app's own version name.
        Context context = ContextUtils.getApplicationContext();
        return getTargetApkVerName(context, context.getPackageName());
    }

    /**
     * 获取当前Skytone服务APK的版本号
     *
     * @return 返回前Skytone服务的版本名称
     */
    public static String getSkytoneApkVerName() {
        // Looks up a fixed package name, so the result is empty when that package is absent.
        return getTargetApkVerName(ContextUtils.getApplicationContext(), "com.huawei.skytone");
    }

    /**
     * 获取目标APK的VersionCode
     *
     * @param packageName
     *            目标APK应用名
     * @return 目标APK的VersionCode
     */
    public static int getTargetApkVersionCode(Context context, String packageName) {
        // 0 stands for not installed or no context; versionCode is the int version field of
        // PackageInfo.
        PackageInfo info = getTargetApkInfo(context, packageName);
        if (info != null) {
            return info.versionCode;
        }
        return 0;
    }

    /**
     * 获取本应用的versionCode
     *
     * @return 自身APK的VersionCode
     */
    public static int getMyApkVerCode(Context context) {
        // Unlike getMyVersionCode, a null context is caught here and gives -1, which callers can
        // tell apart from the 0 a failed lookup gives.
        if (context == null) {
            Logger.e(TAG, "context is null!");
            return -1;
        }
        return getTargetApkVersionCode(context, context.getPackageName());
    }

    /**
     * 获取自身应用的版本号
     */
    public static int getMyVersionCode(Context context) {
        // The context is dereferenced before any check, so this method needs a non-null context.
        return getTargetApkVersionCode(context, context.getPackageName());
    }

    /**
     * 判断当前应用是否为系统应用<br>
     * <br>
     * 预制到system目录下的app或其更新版本才为system App
     *
     * @param context
     *            上下文环境
     * @param packageName
     *            包名
     * @return true为系统应用, false则为非系统应用
     */
    public static boolean isTargetAppSystemApp(Context context, String packageName) {
        PackageInfo info = getTargetApkInfo(context, packageName);
        if (info == null) {
            return false;
        }
        ApplicationInfo applicationInfo = info.applicationInfo;
        // FLAG_SYSTEM is the lowest bit of flags, so the masked value is 0 or 1 and comparing with
        // 1 tests that bit. The name check also requires the returned info to belong to the
        // package that was asked for.
        boolean isSystemApp = (packageName.equals(applicationInfo.packageName))
                && ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1);
        // An updated system app counts even when the first check fails, so either flag alone leads
        // to true.
        boolean isUpdatedSystemApp = (applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;

        isSystemApp = isSystemApp || isUpdatedSystemApp;
        if (!isSystemApp) {
            return false;
        }

        Logger.d(TAG, "Package: " + packageName + " is SystemApp: " + isSystemApp);

        return true;
    }

    /**
     * 根据app的安装包名称和服务名称，查看当前应用是否被暂停
     *
     * @param context
     *            上下文环境
     * @param packageName
     *            包名
     * @return true - 表示当前服务被暂停, false - 表示服务没被暂停
     */
    public static boolean isTargetApkBlocked(Context context, String packageName) {
        Logger.d(TAG, "into isServiceBlocked");
        if (context == null) {
            return false;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                Logger.d(TAG, "PackageManager is null");
                return false;
            }
            // GET_ACTIVITIES also fills the activity list, though only applicationInfo.enabled is
            // read. A package disabled as a whole reports true, while a missing package falls
            // through to false.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                if (!packageInfo.applicationInfo.enabled) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "PackageManager.NameNotFoundException e");
        }

        return false;
    }

    /**
     * 根据app的安装包名称和服务名称，查看当前应用是否被强制关闭自启动功能
     *
     * @param context
     *            上下文环境
     * @param componentNameList
     *            服务组件列表
     * @return true - 表示当前组件被强制关闭自启动 , false - 否则返回false
     */
    public static boolean isTargetAutoStartForbidden(Context context, ArrayList<ComponentName> componentNameList) {
        Logger.d(TAG, "into isServiceAutoStartForbidden");
        if (context == null) {
            return false;
        }
        // When ArrayUtils.isEmpty reports the list empty there is nothing to check and the answer
        // is false.
        if (ArrayUtils.isEmpty(componentNameList)) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            Logger.d(TAG, "PackageManager is null");
            return false;
        }
        // Returns on the first disabled component, so one disabled entry among several gives true;
        // the default and enabled states both count as not forbidden.
        for (ComponentName componentName : componentNameList) {
            // 如果返回状态是PackageManager.COMPONENT_ENABLED_STATE_DISABLED，则可以认为组件被禁用，通常是关闭了自启动权限
            if (PackageManager.COMPONENT_ENABLED_STATE_DISABLED == pm.getComponentEnabledSetting(componentName)) {
                Logger.d(TAG, "componentName AutoStartForbidden" + componentName.getShortClassName());
                return true;
            }
        }
        return false;
    }

    /**
     * 获取APP的版本号
     *
     * @param packageName
     *            包名
     * @return 版本号
     */
    public static String getPackageVersion(String packageName) {
        // Takes the application context from ContextUtils instead of a parameter; a missing
        // package gives "0", not the empty string of getTargetApkVerName.
        PackageManager pm = ContextUtils.getApplicationContext().getPackageManager();
        try {
            PackageInfo pkgInfo = pm.getPackageInfo(packageName, 0);
            return pkgInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.d(TAG, "My Package name not found!");
        }
        return "0";
    }

    /**
     * 获取App的VersionCode
     *
     * @param packageName
     *            包名
     * @return App的versionCode
     */
    public static int getPackageVersionCode(String packageName) {
        // Same lookup as getPackageVersion, with 0 for a missing package, matching
        // getTargetApkVersionCode.
        PackageManager pm = ContextUtils.getApplicationContext().getPackageManager();
        try {
            PackageInfo pkgInfo = pm.getPackageInfo(packageName, 0);
            return pkgInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.d(TAG, "Package name: " + packageName + " not found!");
        }
        return 0;
    }

    /**
     * Reads one entry from this app's manifest meta-data as text. Every failure, including a
     * missing context, manager, bundle or key, yields an empty string.
     */
    public static String getMetaData(String name) {
        Context ctx = ContextUtils.getApplicationContext();
        if (ctx == null) {
            Logger.e(TAG, "context is null.");
            return "";
        }

        PackageManager packageManager = ctx.getPackageManager();
        if (packageManager == null) {
            Logger.e(TAG, "PackageManager is null.");
            return "";
        }

        try {
            // GET_META_DATA is needed for metaData to be filled; without it the bundle is null and
            // every key reads as empty.
            Bundle data = packageManager.getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            if (data == null) {
                return "";
            }

            // Bundle.get returns the typed value, so a numeric entry such as 100 comes back as
            // "100" through toString.
            Object obj = data.get(name);
            return obj == null ? "" : obj.toString();
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "get app id failed.");
            Logger.d(TAG, "get app id failed. e: " + e.getMessage());
        }

        return "";
    }

    /**
     * 获取Application的Context的包名
     *
     * @return 包名
     */
    public static String getMyPackageName() {
        // Empty string when ContextUtils has no context yet, otherwise the package name of the
        // application context.
        Context ctx = ContextUtils.getApplicationContext();
        if (ctx == null) {
            Logger.e(TAG, "context is null.");
            return "";
        }

        return ctx.getPackageName();
    }

    /**
     * Same as {@link #isTargetApkExist(Context, String)}.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        return isTargetApkExist(context, packageName);
    }
}
