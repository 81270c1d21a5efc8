/*
 * Answers device-state questions: API level checks, whether the GPS or network location providers
 * are on, whether a package's process is in the foreground, whether the user has unlocked the
 * device, and whether theme adaptation is needed. Each method queries a system service or property
 * afresh and shares no state. A failed lookup, such as a null LocationManager or ActivityManager,
 * resolves to false, while isUserUnlocked resolves unknowns to true. needAdapterTheme combines a
 * SysProp read with the API level check.
 */
package com.huawei.hicloud.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.os.UserManager;

import androidx.annotation.NonNull;

import com.huawei.hicloud.base.log.Logger;

import java.util.List;

/**
 * 基于android的系统工具类
 */
public abstract class SysUtils {
    private static final String TAG = "SysUtils";
    /**
     * System property read through SysProp in needAdapterTheme; if it is absent or unreadable, it
     * counts as false.
     */
    private static final String THEME_KEY = "ro.config.hw_tint";

    /**
     * These checks compare Build.VERSION.SDK_INT against the named version codes: N is 24, O is 26
     * and P is 28.
     */
    public static boolean isNOrLater() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isOOrLater() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isPOrLater() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * Strictly after P, meaning API 29 and later, while isPOrLater also includes API 28.
     */
    public static boolean isAfterP() {
        return android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.P;
    }

    /**
     * 检测系统定位开关是否开启
     *
     * @param context
     *            上下文环境
     * @return true 开启
     */
    public static boolean checkLocationSwitchOpened(@NonNull Context context) {
        // True when either the GPS or the network provider is enabled; a missing LocationManager
        // gives false.
        LocationManager locationManager = (LocationManager) context.getApplicationContext().
                getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        boolean isGPSOpened = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isMobileNetworkOpened = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        Logger.d(TAG, "checkLocationSwitchOpened:" + "isGPSOpen: " + isGPSOpened + ", isMobileNetworkOpened: "
            + isMobileNetworkOpened);
        return isGPSOpened || isMobileNetworkOpened;
    }

    /**
     * 检测gps定位开关是否开启
     *
     * @param context
     *            上下文环境
     * @return true 开启
     */
    public static boolean checkGPSLocationSwitchOpened(@NonNull Context context) {
        LocationManager locationManager = (LocationManager) context.getApplicationContext().
                getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        boolean isGPSOpened = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        Logger.d(TAG, "checkLocationSwitchOpened:" + "isGPSOpen: " + isGPSOpened);
        return isGPSOpened;
    }

    /**
     * 检测网络定位开关是否开启
     *
     * @param context
     *            上下文环境
     * @return true 开启
     */
    public static boolean checkNetworkLocationSwitchOpened(@NonNull Context context) {
        LocationManager locationManager = (LocationManager) context.getApplicationContext().
                getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        boolean isMobileNetworkOpened = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        Logger.d(TAG, "checkNetworkLocationSwitchOpened: " + isMobileNetworkOpened);
        return isMobileNetworkOpened;
    }

    /**
     * 判断应用是否在前台运行
     */
    public static boolean isForeground(Context context) {
        if (context.getApplicationContext() == null) {
            Logger.e(TAG, "isForeground(),context is null");
            return false;
        }
        // Checks the process whose name is this app's own package name.
        return isForeground(context, context.getPackageName());
    }

    /**
     * 判断指定包名的应用是否在前台运行
     */
    public static boolean isForeground(Context context, String packageName) {
        if (StringUtils.isEmpty(packageName)) {
            Logger.e(TAG, "isForeground(),packageName is null");
            return false;
        }

        if (context == null) {
            Logger.e(TAG, "isForeground(),context is null");
            return false;
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            Logger.e(TAG, "isForeground(),ActivityManager is null");
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            Logger.e(TAG, "isForeground(),appProcesses is null");
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only a process whose name equals the package exactly is considered, so a secondary
            // process named like "pkg:remote" is not. The first match decides the result.
            if (appProcess.processName.equals(packageName)) {
                boolean isBrought = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // 325 == IMPORTANCE_TOP_SLEEPING (API 28 之前的取值)
                    isBrought = appProcess.importance
                            == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            || appProcess.importance == 325;
                } else {
                    // 判断是否在前台运行
                    isBrought = appProcess.importance
                            == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }

                Logger.i(TAG, "isForeground(), importance:"
                        + appProcess.importance + "|isBrought:" + isBrought);
                return isBrought;
            }
        }
        // Gives false when no running process visible to ActivityManager has the package's name.
        return false;
    }

    /**
     * 判断用户是否已经解锁
     *
     * @return 解锁返回true，没有解锁返回false；Android N 之前或解锁状态未知返回true
     */
    public static boolean isUserUnlocked(Context context) {
        if (!isNOrLater()) {
            return true;
        }

        // UserManager.isUserUnlocked exists only from API 24, hence the version check before it is
        // reached.
        UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        if (userManager == null) {
            Logger.e(TAG, "user manager is null");
            return true;
        }
        boolean isUserUnlocked = userManager.isUserUnlocked();
        Logger.d(TAG, "isUserUnlocked:" + isUserUnlocked);
        return isUserUnlocked;
    }

    public static boolean needAdapterTheme() {
        boolean need = false;
        // Adaptation is needed when the theme property is true or the device runs API 29 or later,
        // as isAfterP reports.
        if (SysProp.getSystemProperty(THEME_KEY, false) || isAfterP()) {
            need = true;
        }
        Logger.w(TAG, "needAdapterTheme need: " + need);
        return need;
    }
}
