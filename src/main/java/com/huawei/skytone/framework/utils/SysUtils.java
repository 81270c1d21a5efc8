/*
 * Static helpers that read device and system state: SDK-level checks, system properties, system
 * services such as the activity, location, user and subscription managers, and reflective calls
 * into classes that may be absent at run time. Methods that need a service take the application
 * context from ContextUtils on each call; isOOBE instead takes a Context argument. Many return a
 * fallback (false, -1 or "") when a context, service, class or value cannot be obtained, so that
 * fallback also means "could not determine". The class keeps two pieces of static state:
 * DISPLAY_ID, read once when the class loads, and sIsOwner, which each isOwner call rewrites. No
 * call order is required beyond class initialization.
 */
package com.huawei.skytone.framework.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.SystemProperties;
import android.os.UserHandle;
import android.os.UserManager;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import androidx.annotation.NonNull;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.reflect.Reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

/**
 * 获取系统信息的工具类
 *
 */
public abstract class SysUtils {

    /** 双卡双待网络模式：umts_gsm */
    public static final String UMTS_GSM_MODEM = "umts_gsm";

    /** 双卡双待网络模式：cdma_gsm */
    public static final String CDMA_GSM_MODEM = "cdma_gsm";

    /**
     * Resolved by reflection when the class loads and used only to find
     * METHOD_STATIC_SYSTEM_PROPERTIESEX_GET; getSuperPowerSaveMode looks the same class up again
     * by name at call time.
     */
    protected static final Class<?> CLASS_SYSTEM_PROPERTIESEX = Reflect.getClass(
        "com.huawei.android.os.SystemPropertiesEx");

    /**
     * Static get(key, default) of the reflected class, used once below to read DISPLAY_ID.
     */
    private static final Method METHOD_STATIC_SYSTEM_PROPERTIESEX_GET = Reflect.getMethod(CLASS_SYSTEM_PROPERTIESEX,
        "get", String.class, String.class);

    /**
     * Read a single time during class initialization through a static (null receiver) call with an
     * empty default, so a later change of the property is not seen by getRomVersion.
     */
    private static final Object DISPLAY_ID = Reflect.invoke(null, METHOD_STATIC_SYSTEM_PROPERTIESEX_GET,
        "ro.huawei.build.display.id", "");

    private static final String TAG = "SysUtils";

    /**
     * API level 28, compared with a strict greater-than in isAfterP.
     */
    private static final int VERSION_P = 28;

    private static final String THEME_KEY = "ro.config.hw_tint";

    /**
     * Value the multi-user UI property must equal before isOwner looks at the current user id at
     * all.
     */
    private static final int MULTI_USER_ON = 1;

    /**
     * Rewritten by every isOwner call and read nowhere else in this class.
     */
    private static boolean sIsOwner = true;

    public static boolean isNOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isOOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isPOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean isQOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * Strict comparison, so this is true only from API 29, whereas isPOrLater is already true at
     * 28.
     */
    public static boolean isAfterP() {
        return Build.VERSION.SDK_INT > VERSION_P;
    }

    /**
     * 判断当前是否是主用户，未开启多用户时视为主用户
     *
     * @return boolean 多用户状态下，当前是否是主用户
     */
    public static boolean isOwner() {
        // 判断是否开启了多用户功能。
        int multiUser = SystemProperties.getInt("fw.show_multiuserui", 0);

        // 判断支持最大用户数
        int maxUser = SystemProperties.getInt("fw.max_users", 0);

        // Reset first so a false left by an earlier call cannot carry into this result; only the
        // last branch can set it to false.
        sIsOwner = true;

        // The result is false only when all three hold: the property equals 1, at least two users
        // are allowed, and the current user id is not 0. For example multiUser 1, maxUser 4 and
        // user id 10 give false, while maxUser 1 gives true whatever the user id.
        if (multiUser != MULTI_USER_ON) {
            Logger.d(TAG, "System does not support multi_user.");
            sIsOwner = true;
        } else if (maxUser < 2) {
            Logger.d(TAG, "Multi_user is not on. maxUser: " + maxUser);
            sIsOwner = true;
        } else {
            Logger.d(TAG, "multiUser is on. currentuser: " + UserHandle.myUserId());

            if (0 != UserHandle.myUserId()) {
                Logger.e(TAG, "Current user is not the main user.");
                sIsOwner = false;
            }
        }
        return sIsOwner;
    }

    /**
     * 定位开关是否开启
     *
     * @return boolean 是否开启定位开关
     */
    public static boolean checkLocationSwitchOpened() {
        // Both providers are queried even when GPS is already on, so both states are logged;
        // either one being enabled is enough for true.
        boolean isGPSOpen = checkGPSLocationSwitchOpened();
        boolean isMobileNetworkOpened = checkNetworkLocationSwitchOpened();
        Logger.d(TAG, "checkLocationSwitchOpened:" + "isGPSOpen: " + isGPSOpen + ", isMobileNetworkOpened: "
            + isMobileNetworkOpened);
        return isGPSOpen || isMobileNetworkOpened;
    }

    /**
     * 判断Gps定位开关是否开启
     *
     * @return 是否开启
     */
    public static boolean checkGPSLocationSwitchOpened() {
        LocationManager locationManager =
            (LocationManager) ContextUtils.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        boolean isGPSOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        Logger.d(TAG, "checkLocationSwitchOpened:" + "isGPSOpen: " + isGPSOpen);
        return isGPSOpen;
    }

    /**
     * 判断Network定位开关是否开启
     *
     * @return 是否开启
     */
    public static boolean checkNetworkLocationSwitchOpened() {
        LocationManager locationManager =
            (LocationManager) ContextUtils.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        boolean mobileNetwork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        Logger.d(TAG, "checkNetworkLocationSwitchOpened: " + mobileNetwork);
        return mobileNetwork;
    }

    /**
     * 判断当前应用是否处于前台
     *
     * @return 是否处于前台
     */
    public static boolean isForeground() {
        // A null context gives false instead of an exception; otherwise the app's own package name
        // is checked as a process name.
        Context context = ContextUtils.getApplicationContext();
        if (context == null) {
            Logger.e(TAG, "isForeground(),context is null");
            return false;
        }
        return isForeground(context.getPackageName());
    }

    /**
     * 判断指定应用是否处于前台
     *
     * @param packageName packageName
     * @return 是否处于前台
     */
    public static boolean isForeground(String packageName) {
        Context context = ContextUtils.getApplicationContext();
        // An empty package name, a missing context, a missing activity service or a null process
        // list each end in false.
        if (StringUtils.isEmpty(packageName)) {
            Logger.e(TAG, "isForeground(),packageName is null");
            return false;
        }
        if (context == null) {
            Logger.e(TAG, "isForeground(),context is null");
            return false;
        }
        ActivityManager activityManager = ClassCastUtils.cast(
            context.getSystemService(Context.ACTIVITY_SERVICE), ActivityManager.class);
        if (activityManager == null) {
            Logger.e(TAG, "isForeground(),ActivityManager is null");
            return false;
        }

        List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            Logger.e(TAG, "isForeground(),appProcesses is null");
            return false;
        }
        boolean isBrought = false;
        // Only the first process whose name equals the package exactly decides the result. A
        // process whose name only starts with the package does not match, and the loop stops at
        // the first match even when it is not in the foreground.
        for (RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)) {
                // Before API 23 only IMPORTANCE_FOREGROUND counts; from API 23 the literal
                // importance 325 is accepted as well.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        isBrought = true;
                    }
                } else {
                    // Android 6.0及以上，重要性为325时也视为前台
                    if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        || appProcess.importance == 325) {
                        isBrought = true;
                    }
                }
                Logger.i(TAG, "isForeground(), " + "packageName:" + packageName + " ,importance:"
                    + appProcess.importance + " ," + "isBrought:" + isBrought);
                break;
            }
        }
        return isBrought;
    }

    /**
     * 判断指定应用的进程是否存在
     *
     * @param packageName packageName
     * @return 该进程是否存在
     */
    public static boolean isProcessRunning(String packageName) {
        Context context = ContextUtils.getApplicationContext();
        if (StringUtils.isEmpty(packageName)) {
            Logger.e(TAG, "isProcessRunning(),packageName is null");
            return false;
        }
        if (context == null) {
            Logger.e(TAG, "isProcessRunning(),context is null");
            return false;
        }
        ActivityManager activityManager = ClassCastUtils.cast(
            context.getSystemService(Context.ACTIVITY_SERVICE), ActivityManager.class);
        if (activityManager == null) {
            Logger.e(TAG, "isProcessRunning(),ActivityManager is null");
            return false;
        }

        List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            Logger.e(TAG, "isProcessRunning(),appProcesses is null");
            return false;
        }
        // Any listed process with exactly this name counts, whatever its importance; the
        // importance is only logged.
        for (RunningAppProcessInfo appProcess : appProcesses) {
            if (StringUtils.equals(appProcess.processName, packageName)) {
                Logger.i(TAG, "isProcessRunning(), packageName:" + packageName
                    + " ,importance:" + appProcess.importance);
                return true;
            }
        }
        return false;
    }

    /**
     * 用户是否解锁
     *
     * @return 是否解锁
     */
    public static boolean isUserUnlocked() {
        // Before API 24 this check is skipped and the user is reported as unlocked.
        if (!isNOrLater()) {
            return true;
        }
        UserManager userManager = (UserManager) ContextUtils.getApplicationContext().
            getSystemService(Context.USER_SERVICE);
        // A missing UserManager also reports unlocked (true), not false.
        if (userManager == null) {
            Logger.e(TAG, "user manager is null");
            return true;
        }
        boolean isUserUnlocked = userManager.isUserUnlocked();
        Logger.d(TAG, "isUserUnlocked:" + isUserUnlocked);
        return isUserUnlocked;
    }

    /**
     * 是否需要适配跟屏颜色
     * @return boolean true表示需要适配
     */
    public static boolean needAdapterTheme() {
        // True when the tint property is set or the device runs API 29 or later through isAfterP;
        // on API 28 and below it depends on the property alone.
        boolean needAdapter = SystemProperties.getBoolean(THEME_KEY,
                false) || isAfterP();
        Logger.i(TAG, "needAdapterTheme need: " + needAdapter);
        return needAdapter;
    }

    /**
     * 跟屏颜色是否为深色
     * @return boolean 跟屏颜色是否为深色
     */
    public static boolean isDarkTheme() {
        // Only the exact lowercase value dark counts; an unset property reads as the empty default
        // and gives false.
        if ("dark".equals(SystemProperties.get("persist.deep.theme_0", ""))) {
            return true;
        }
        return false;
    }

    /**
     * 当前是否是暗黑模式
     * @return boolean 当前是否是暗黑模式
     */
    public static boolean isNightMode() {
        boolean isDarkModel = false;
        Resources resources = ContextUtils.getApplicationContext().getResources();
        if (resources != null) {
            Configuration cfg = resources.getConfiguration();
            if (cfg != null) {
                // Masking keeps only the night bits of uiMode, so the UI type bits do not affect
                // the comparison; UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED both give false.
                isDarkModel = (cfg.uiMode & Configuration.UI_MODE_NIGHT_MASK)
                        == Configuration.UI_MODE_NIGHT_YES;
            }
        }
        return isDarkModel;
    }

    /**
     * 判断当前的蓝牙开关是否打开
     *
     * @return true表示开关打开，否则关闭
     *         如果未获取到蓝牙适配器则默认返回false
     */
    public static boolean isBluetoothOn() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A device with no default adapter is reported the same way as Bluetooth being off.
        if (mBluetoothAdapter == null) {
            Logger.i(TAG, "BluetoothAdapter is null！");
            return false;
        }
        return mBluetoothAdapter.isEnabled();
    }

    /**
     * 获取智能省电模式状态
     * @return 智能省电模式状态；如果获取失败-1；
     */
    public static int getPowerSmartMode() {
        // Each reflective step that cannot find its class, method or field returns -1 at once, so
        // -1 marks a failed lookup.
        Class systemClass = Reflect.getClass("android.provider.Settings$System");
        if (null == systemClass) {
            Logger.i(TAG, "No such class: SettingsEx.System");
            return -1;
        }

        Method method = Reflect.getMethod(systemClass, "getIntForUser",
                ContentResolver.class, String.class, int.class, int.class);
        if (null == method) {
            Logger.i(TAG, "No such method: getIntForUser");
            return -1;
        }

        Class userHandleClass = Reflect.getClass("com.huawei.android.os.UserHandleEx");
        if (null == userHandleClass) {
            Logger.i(TAG, "No such class: UserHandleEx");
            return -1;
        }

        // The owner user id comes from a static field of a reflected class, read with a null
        // receiver, and it must be an Integer to be used.
        Field ownerField = Reflect.getDeclaredField(userHandleClass, "USER_OWNER");
        if (null == ownerField) {
            Logger.i(TAG, "No such field: USER_OWNER");
            return -1;
        }

        Object fieldObj = Reflect.getFieldValue(null, ownerField);
        if (null == fieldObj || !(fieldObj instanceof Integer)) {
            Logger.i(TAG, "Get field USER_OWNER failed!");
            return -1;
        }
        int userId = (int) fieldObj;

        // Reads SmartModeStatus for the owner user and passes 1 as the default-value argument; a
        // null or non-Integer result falls through to -1.
        Object result = Reflect.invoke(null, method,
                ContextUtils.getApplicationContext().getContentResolver(), "SmartModeStatus", 1, userId);
        if (null != result && result instanceof Integer) {
            return (int) result;
        }

        Logger.i(TAG, "Invoke getIntForUser failed!");
        return -1;
    }

    /**
     * 获取超级省电模式状态
     * @return 超级省电模式状态：0：关闭， 1：打开；如果获取失败-1；
     */
    public static int getSuperPowerSaveMode() {
        // Looks the properties class up again by name and calls its static getBoolean with false
        // as the default. A true result maps to 1, false maps to 0, and any reflective failure or
        // non-Boolean result maps to -1.
        Class systemClass = Reflect.getClass("com.huawei.android.os.SystemPropertiesEx");
        if (null == systemClass) {
            Logger.i(TAG, "No such class: SystemPropertiesEx");
            return -1;
        }

        Method method = Reflect.getMethod(systemClass, "getBoolean", String.class, boolean.class);
        if (null == method) {
            Logger.i(TAG, "No such method: getBoolean");
            return -1;
        }

        Object result = Reflect.invoke(null, method, "sys.super_power_save", false);
        if (null != result && result instanceof Boolean) {
            return (boolean) result ? 1 : 0;
        }

        Logger.i(TAG, "Invoke getBoolean failed!");
        return -1;
    }

    /**
     * 获取机器序列号
     * @return 获取机器序列号
     */
    public static String getSerial() {
        // From API 26 the serial comes from Build.getSerial(), which throws SecurityException
        // without phone-state permission; earlier levels read the Build.SERIAL field.
        if (isOOrLater()) {
            return Build.getSerial();
        }
        return Build.SERIAL;
    }

    /**
     * 是否充电
     * @return boolean true表示是在充电
     */
    public static boolean isCharging() {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Passing a null receiver for the sticky battery broadcast registers nothing and returns
        // the last battery intent, or null when none exists.
        Intent batteryStatus = ContextUtils.getApplicationContext().registerReceiver(null, ifilter);
        if  (null == batteryStatus) {
            Logger.i(TAG, "Get batteryStatus result is null!");
            return false;
        }
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        // FULL counts as charging along with CHARGING; DISCHARGING, NOT_CHARGING and a missing
        // extra, which reads as UNKNOWN, give false.
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        return isCharging;
    }

    /**
     * 是否在OOBE状态
     *
     * @param context context
     * @return boolean true表示是在OOBE状态
     */
    public static boolean isOOBE(Context context) {
        if(context == null){
            Logger.e(TAG, "isOOBE(),context is null");
            return false;
        }
        boolean isOOBE = false;
        // DEVICE_PROVISIONED falls back to 0 when unset, so a missing value counts as not
        // provisioned.
        int isSplashOn = Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.DEVICE_PROVISIONED, 0);
        isOOBE = (isSplashOn == 0);
        // Resolves a home activity inside one fixed package. True needs both an unprovisioned
        // device and at least one resolved activity, so a device without that package always gives
        // false.
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_DEFAULT)
                .addCategory(Intent.CATEGORY_HOME)
                .setPackage("com.huawei.hwstartupguide");
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
        if (isOOBE && (resolveInfos != null && resolveInfos.size() > 0)) {
            return true;
        }
        return false;
    }

    /**
     * 获取rom版本显示标签
     * @return String rom版本显示标签
     */
    public static String getRomVersion() {
        // Prefers the display id read at class load; a non-String result or an empty string falls
        // back to Build.DISPLAY.
        String romVersion = (DISPLAY_ID instanceof String) ? (String) DISPLAY_ID : "";
        if (!StringUtils.isEmpty(romVersion)) {
            return romVersion;
        }
        return Build.DISPLAY;
    }

    /**
     * 根据SlotId获取Iccid
     * @param slotId SIM1,SIM2分别对应0,1
     * @return iccid 无法获取时返回为""
     */
    @NonNull
    public static String getIccidWithSlotId(int slotId) {
        String iccid = "";
        try {
            // Below API 22 the lookup is skipped and the empty default is returned.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                SubscriptionManager mSubscriptionManager =
                        (SubscriptionManager) ContextUtils.getApplicationContext()
                                .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                if (mSubscriptionManager == null) {
                    return "";
                }
                // Null means no active subscription in that slot, for example slot 1 on a device
                // with only one SIM inserted.
                SubscriptionInfo info = mSubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slotId);
                if (info == null) {
                    Logger.e(TAG, "getIccId, info is null.");
                    return "";
                }
                iccid = info.getIccId();
            }
        } catch (SecurityException e) {
            // A missing phone-state permission ends here and leaves the empty default in place.
            Logger.e(TAG, "getIccId, SecurityException.");
        }

        // Turns a null ICCID into the empty string so the @NonNull contract holds on every path.
        if (iccid == null) {
            iccid = "";
        }
        return iccid;
    }

    /**
     * 获取前台应用名
     * @return String 应用名
     */
    public static String getForegroundAppName() {
        Context context = ContextUtils.getApplicationContext();
        if (context == null) {
            Logger.e(TAG, "isForeground(),context is null");
            return "";
        }
        ActivityManager activityManager = ClassCastUtils.cast(
                context.getSystemService(Context.ACTIVITY_SERVICE),
                ActivityManager.class);
        if (activityManager == null) {
            Logger.e(TAG, "isForeground(),ActivityManager is null");
            return "";
        }

        List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            Logger.e(TAG, "isForeground(),appProcesses is null");
            return "";
        }

        // Returns the first process in list order that passes the same foreground test as
        // isForeground, and that process may belong to any app. Returns the empty string when none
        // qualifies.
        for (RunningAppProcessInfo appProcess : appProcesses) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Logger.i(TAG, "processName : " + appProcess.importance);
                    return appProcess.processName;
                }
            } else {
                // Android 6.0及以上，重要性为325时也视为前台
                if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    || appProcess.importance == 325) {
                    Logger.i(TAG, "processName: " + appProcess.importance);
                    return appProcess.processName;
                }
            }
        }
        return "";
    }

    /**
     * 根据ro.product.locale.region属性，获取系统的区域
     *
     * @return SystemLocaleRegion
     */
    public static String getLocaleRegion() {
        // An unset property already reads as the empty default, so the result is either the
        // property value or "".
        String locale = SystemProperties.get("ro.product.locale.region", "");
        if (!StringUtils.isEmpty(locale)) {
            return locale;
        }
        return "";
    }

    /**
     * 判断当前环境是否为海外版
     *
     * @return 境外为true，境内为false
     */
    public static boolean isOversea() {
        // The value is upper-cased with the default locale before the comparison, so cn also
        // counts as domestic. Any other value, including the empty string from an unset property,
        // counts as overseas.
        String region = getLocaleRegion().toUpperCase(Locale.getDefault());
        if (!StringUtils.equals(region, "CN")) {
            Logger.d(TAG, "isOversea");
            return true;
        }
        return false;
    }

    /**
     * 获取双卡双待的网络模式（ro.config.dsds_mode）
     * @return 网络模式
     */
    public static String getDsdsMode() {
        return SystemProperties.get("ro.config.dsds_mode", "");
    }

    /**
     * 获取用于日志的双卡双待网络模式, 0:umts_gsm，1:cdma_gsm，其他:-1
     * @return 双卡双待网络模式
     */
    public static int getDsdsModeForLog() {
        String dsdsMode = getDsdsMode();
        // Matches are exact and case-sensitive: umts_gsm maps to 0, cdma_gsm maps to 1, and
        // anything else, including an unset property, maps to -1.
        if (UMTS_GSM_MODEM.equals(dsdsMode)) {
            return 0;
        }
        if (CDMA_GSM_MODEM.equals(dsdsMode)) {
            return 1;
        }
        return -1;
    }

    /**
     * 获取是否支持双卡双网
     * @return boolean 是否支持双卡双网
     */
    public static boolean isFullNetworkSupport() {
        // An unset property reads as false.
        return SystemProperties.getBoolean("ro.config.full_network_support", false);
    }

    /**
     * 判断外存是否可写
     * @return boolean 是否可写
     */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts as writable; MEDIA_MOUNTED_READ_ONLY, removed and unmounted
        // states give false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Same as {@link #isNOrLater()}.
     */
    public static boolean isAboveN() {
        return isNOrLater();
    }
}
