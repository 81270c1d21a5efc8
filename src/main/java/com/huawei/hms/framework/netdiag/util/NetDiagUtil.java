package com.huawei.hms.framework.netdiag.util;

import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;
import com.huawei.hms.framework.network.util.ContextUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class NetDiagUtil {

    private static final String TAG = NetDiagUtil.class.getSimpleName();

    /**
     * SmartModeStatus key
     */
    private static final String SMART_MODE_STATUS = "SmartModeStatus";

    /**
     * BatteryMode constant
     */
    public static final class ControlPolicyType {

        /**
         * If default control mode, return TYPE_DEFAULT_CONTROLPOLICY
         */
        public static final int TYPE_DEFAULT_CONTROLPOLICY = 0;

        /**
         * If normal mode with battery saver disable and performance mode disable, return TYPE_NORMAL_DISABLE
         */
        public static final int TYPE_NORMAL_DISABLE = 1;

        /**
         * If normal mode enabled and in white list,
         * return TYPE_NORMAL_ENABLE_INWHITELIST
         */
        public static final int TYPE_NORMAL_ENABLE_INWHITELIST = 2;

        /**
         * If normal mode enabled but not in white list,
         * return TYPE_NORMAL_ENABLE_OUTSIDE_WHITELIST
         */
        public static final int TYPE_NORMAL_ENABLE_OUTSIDE_WHITELIST = 3;

        /**
         * If battery saver mode with battery saver disable, return TYPE_POWERSAVER_DISABLE
         */
        public static final int TYPE_POWERSAVER_DISABLE = 4;

        /**
         * If battery saver mode with battery saver enable,and in white list, return TYPE_POWERSAVER_ENABLE_INWHITELIST
         */
        public static final int TYPE_POWERSAVER_ENABLE_INWHITELIST = 5;

        /**
         * If battery saver mode with battery saver enable,but not in white list,
         * return TYPE_POWERSAVER_ENABLE_OUTSIDE_WHITELIST
         */
        public static final int TYPE_POWERSAVER_ENABLE_OUTSIDE_WHITELIST = 6;

        /**
         * If performance mode disabled,
         * return TYPE_PERFORMANCE_DISABLE
         */
        public static final int TYPE_PERFORMANCE_DISABLE = 7;

        /**
         * If performance mode enabled and in white list,
         * return TYPE_PERFORMANCE_ENABLE_INWHITELIST
         */
        public static final int TYPE_PERFORMANCE_ENABLE_INWHITELIST = 8;

        /**
         * If performance mode enabled but not in white list,
         * return TYPE_PERFORMANCE_ENABLE_OUTSIDE_WHITELIST
         */
        public static final int TYPE_PERFORMANCE_ENABLE_OUTSIDE_WHITELIST = 9;

        /**
         * If default mode with battery saver default and Data Saver default, return TYPE_DEFAULTPOWER_DEFAULT_DATASAVER
         */
        public static final int TYPE_DEFAULTPOWER_DEFAULT_DATASAVER = 10;

        /**
         * If battery saver mode with battery saver enable and Data Saver default,
         * return TYPE_POWERSAVER_DEFAULT_DATASAVER
         */
        public static final int TYPE_POWERSAVER_DEFAULT_DATASAVER = 11;

        /**
         * If performance mode with battery saver disable and Data Saver default,
         * return TYPE_PERFORMANCE_DEFAULT_DATASAVER
         */
        public static final int TYPE_PERFORMANCE_DEFAULT_DATASAVER = 12;

        /**
         * If default battery saver mode disabled, return TYPE_DEFAULT_POWERSAVER_DISABLE
         */
        public static final int TYPE_DEFAULT_POWERSAVER_DISABLE = 13;

        /**
         * If default battery saver mode enabled,
         * and in white list, return TYPE_DEFAULT_POWERSAVER_ENABLE_INWHITELIST
         */
        public static final int TYPE_DEFAULT_POWERSAVER_ENABLE_INWHITELIST = 14;

        /**
         * If default battery saver mode enabled,
         * but not in white list, return TYPE_DEFAULT_POWERSAVER_ENABLE_OUTSIDE_WHITELIST
         */
        public static final int TYPE_DEFAULT_POWERSAVER_ENABLE_OUTSIDE_WHITELIST = 15;

        /**
         * If default mode with battery saver default and data saver default,
         * return TYPE_DEFAULT_POWERSAVER_DEFAULT_DATASAVER
         */
        public static final int TYPE_DEFAULT_POWERSAVER_DEFAULT_DATASAVER = 16;

    }

    /**
     * Huawei system control type
     */
    public static final class HwControlType {

        /**
         * App has no controlled by Hw sys, return TYPE_NO_HWCONTROL
         */
        public static final int TYPE_NO_HWCONTROL = 0;

        /**
         * App is frozen by Hw sys, return TYPE_FREEZE
         */
        public static final int TYPE_FREEZE = 1;

    }

    /**
     * System battery status constant
     */
    public static final class SysControlType {

        /**
         * No system control
         */
        public static final int TYPE_NO_SYSCONTROL = 0;

        /**
         * Values 1 to 8 pair doze with standby. Odd values are the standby variants and even
         * values the not-standby variants.
         */
        public static final int TYPE_IN_DOZE_NOTSTANDBY = 2;

        public static final int TYPE_IN_DOZE_STANDBY = 1;

        public static final int TYPE_IN_NOTDOZE_NOTSTANDBY = 4;

        public static final int TYPE_IN_NOTDOZE_STANDBY = 3;

        public static final int TYPE_OUT_DOZE_NOTSTANDBY = 6;

        public static final int TYPE_OUT_DOZE_STANDBY = 5;

        public static final int TYPE_OUT_NOTDOZE_NOTSTANDBY = 8;

        public static final int TYPE_OUT_NOTDOZE_STANDBY = 7;

    }

    /**
     * Network connection
     *
     * @param context the application context
     * @return true means connected, false means not
     */
    public static boolean networkIsConnected(Context context) {
        // Every failure path here returns false. A missing service, missing info or
        // SecurityException all read as "not connected".
        if (context == null) {
            Logger.i(TAG, "networkIsConnected Context is null!");
            return false;
        }
        Object connectivityObject = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager connectivityManager = null;
        if (connectivityObject instanceof ConnectivityManager) {
            connectivityManager = (ConnectivityManager) connectivityObject;
        }
        if (connectivityManager == null) {
            Logger.i(TAG, "networkIsConnected ConnectivityManager is null!");
            return false;
        }

        try {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null) {
                return netInfo.isConnected();
            } else {
                Logger.i(TAG, "networkIsConnected netInfo is null!");
            }
        } catch (SecurityException e) {
            return false;
        }
        return false;
    }

    /**
     * whether device is in doze mode
     *
     * @param context the application context
     * @return true means device is in doze mode
     */
    public static boolean isDozeIdleMode(Context context) {
        if (context == null) {
            Logger.i(TAG, "isDozeIdleMode Context is null!");
            return false;
        }

        Object powerObject = context.getSystemService(Context.POWER_SERVICE);
        PowerManager powerManager = null;
        if (powerObject instanceof PowerManager) {
            powerManager = (PowerManager) powerObject;
        }
        if (powerManager == null) {
            Logger.i(TAG, "isDozeIdleMode powerManager is null!");
            return false;
        }

        // Doze mode was added in API 23. Older releases always report false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Logger.i(TAG, "isDozeIdleMode is version control state!");
            return false;
        }
        return powerManager.isDeviceIdleMode();
    }

    /**
     * whether app is in lowpower standby
     *
     * @param context the application context
     * @return true means app is in lowpower standby
     */
    public static boolean isAppIdleMode(Context context) {
        if (context == null) {
            Logger.i(TAG, "isAppIdleMode Context is null!");
            return false;
        }

        String pkgName = context.getPackageName();
        UsageStatsManager statsManager = null;
        // UsageStatsManager is looked up only from API 22. On 21 statsManager stays null, so false
        // is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                Object statsObject = context.getSystemService(Context.USAGE_STATS_SERVICE);
                if (!(statsObject instanceof UsageStatsManager)) {
                    return false;
                }
                statsManager = (UsageStatsManager) statsObject;
            }
        } else {
            Logger.i(TAG, "isAppIdleMode statsManager is null!");
        }

        if (statsManager == null) {
            Logger.i(TAG, "isAppIdleMode statsManager is null!");
            return false;
        }

        // isAppInactive needs API 23. On 22 the manager is obtained but still returns false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        return statsManager.isAppInactive(pkgName);
    }

    /**
     * whether in lowpower whilteList
     *
     * @param context the application context
     * @return true means app is in lowpower whilteList
     */
    public static boolean isWhilteList(Context context) {
        if (context == null) {
            Logger.i(TAG, "isWhilteList Context is null!");
            return false;
        }

        boolean inwhilteList = false;
        Object powerObject = context.getSystemService(Context.POWER_SERVICE);
        PowerManager powerManager = null;
        if (powerObject instanceof PowerManager) {
            powerManager = (PowerManager) powerObject;
        }
        context.getSystemService(Context.POWER_SERVICE);
        String pkgName = context.getPackageName();

        if (powerManager == null) {
            Logger.i(TAG, "isWhilteList powerManager is null!");
            return false;
        }

        // Below API 23 the app is always reported as not in the whitelist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            inwhilteList = powerManager.isIgnoringBatteryOptimizations(pkgName);
        }

        return inwhilteList;
    }

    /**
     * Read PowerSaver Mode
     *
     * @param context the application context
     * @return the number of power saver mode
     */
    public static int readPowerSaverMode(Context context) {
        int mode = SysControlType.TYPE_NO_SYSCONTROL;
        if (context == null) {
            Logger.i(TAG, "readPowerSaverMode Context is null!");
            return mode;
        }

        int smartMode;
        // A non-zero SmartModeStatus system setting is returned as-is and takes priority over the
        // system power-save flag.
        smartMode = Settings.System.getInt(context.getContentResolver(), SMART_MODE_STATUS, 0);
        if (smartMode == 0) {
            PowerManager powerManager = null;
            Object powerObject = context.getSystemService(Context.POWER_SERVICE);
            if (powerObject instanceof PowerManager) {
                powerManager = (PowerManager) powerObject;
            }
            if (powerManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    boolean isPowerSaveMode = powerManager.isPowerSaveMode();
                    // When the setting is 0, system battery saver maps to 4
                    // (TYPE_POWERSAVER_DISABLE in ControlPolicyType numbering), otherwise to 0. On
                    // older releases the result stays 0.
                    smartMode = isPowerSaveMode ? 4 : 0;
                } else {
                    Logger.i(TAG, "readPowerSaverMode is control by version!");
                }
            }
        }
        mode = smartMode;
        return mode;
    }

    /**
     * Read DataSaver Mode
     *
     * @param context the application context
     * @return the number of data saver mode
     */
    public static int readDataSaverMode(Context context) {
        int mode = ControlPolicyType.TYPE_DEFAULT_CONTROLPOLICY;

        if (context == null) {
            Logger.i(TAG, "readDataSaverMode manager is null!");
            return mode;
        }
        Object connectivityObject = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager connectivityManager = null;
        if (connectivityObject instanceof ConnectivityManager) {
            connectivityManager = (ConnectivityManager) connectivityObject;
        }
        if (connectivityManager == null) {
            Logger.i(TAG, "readDataSaverMode Context is null!");
            return mode;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Only a metered active network reports a status. Unmetered networks and releases
            // below API 24 return 0.
            if (connectivityManager.isActiveNetworkMetered()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The value is ConnectivityManager's RESTRICT_BACKGROUND_STATUS constant,
                    // returned unmapped.
                    mode = connectivityManager.getRestrictBackgroundStatus();
                }
            } else {
                Logger.v(TAG, "ConnectType is not Mobile Network!");
            }
        }
        return mode;
    }

    public static String getDomainName(ExecutorService taskExecutor, final long timeout) {
        Logger.d(TAG, "entry to getDomainName function");
        // The GRS lookup uses the global application context from ContextUtil, not a
        // caller-supplied one.
        final GrsClient grsClient = new GrsClient(ContextUtil.getContext(), new GrsBaseInfo());
        final String SERVICE_NAME = "com.huawei.cloud.networkcheck";
        final String RES_NAME = "HttpsMain";
        Future<String> future = taskExecutor.submit(new Callable<String>() {
            @Override
            public String call() {
                return grsClient.synGetGrsUrl(SERVICE_NAME, RES_NAME);
            }
        });
        try {
            // Returns null on timeout or failure. The caller treats null or empty as "no domain"
            // and skips the HTTP probe.
            return future.get(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException | TimeoutException | ExecutionException | CancellationException e) {
            Logger.d(TAG, "error in get domain url");
        } finally {
            // Cancelling stops a lookup that outlasts the timeout from occupying an executor
            // thread.
            future.cancel(true);
        }
        return null;
    }
}
