/*
 * Supplies default device, build and network information for ApInterface.Interface. Its display
 * cutout and notch methods return empty results, which PieInterface overrides. A static
 * initializer looks up several telephony and system-property classes by name through Reflect once
 * per class load. It caches the classes, their getDefault methods, the objects those calls return,
 * and a display id read from a system property. Several getters fall back to a fixed value or an
 * empty string when a lookup or call fails.
 */
package com.huawei.hicloud.framework.system.impl;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowInsets;

import com.huawei.hicloud.base.log.Logger;
import com.huawei.hicloud.base.reflect.Reflect;
import com.huawei.hicloud.base.utils.NetworkUtils;
import com.huawei.hicloud.framework.system.ApInterface;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

public abstract class BaseInterface implements ApInterface.Interface {

    /**
     * Class handles resolved by name at class load and shared by every instance and subclass.
     */
    protected final static Class<?> CLASS_TELEPHONY_MANAGER;
    protected final static Class<?> CLASS_MSIM_TELEPHONY_MANAGER;
    protected final static Class<?> CLASS_HUAWEI_TELEPHONY_MANAGER;
    protected final static Class<?> CLASS_HW_TELEPHONY_MANAGER;
    protected final static Class<?> CLASS_SYSTEM_PROPERTIES;
    protected final static Class<?> CLASS_HW_ANDROID_OS_BUILDEX;
    protected final static Class<?> CLASS_SYSTEM_PROPERTIESEX;
    private final static String TAG = "BaseInterface";
    /**
     * Returned by getBuildSerial when reading Build.SERIAL throws; OreoInterface also treats this
     * text, in any case, as meaning there is no serial.
     */
    private final static String SN_UNKNOWN = "unknown";
    private final static Method METHOD_STATIC_TELEPHONY_MANAGER_GETDEFAULT;
    private final static Object DEFAULT_TELEPHONY_MANAGER;
    private final static Method METHOD_STATIC_MSIM_TELEPHONY_MANAGER_GETDEFAULT;
    private final static Object DEFAULT_MSIM_TELEPHONY_MANAGER;
    private final static Method METHOD_STATIC_HUAWEI_TELEPHONY_MANAGER_GETDEFAULT;
    private final static Object DEFAULT_HUAWEI_TELEPHONY_MANAGER;
    private final static Method METHOD_STATIC_HW_TELEPHONY_MANAGER_GETDEFAULT;
    private final static Object DEFAULT_HW_TELEPHONY_MANAGER;
    /**
     * Looked up as getUDID on CLASS_HW_ANDROID_OS_BUILDEX; getUDID null-checks it before invoking.
     */
    private final static Method METHOD_STATIC_HW_GETUDID;

    private final static Method METHOD_STATIC_SYSTEM_PROPERTIESEX_GET;
    /**
     * Result of reading RO_BUILD_DISPLAY_ID with an empty default, held as Object because
     * Reflect.invoke is untyped; getBuildDisplay uses it only when it is a String.
     */
    private final static Object DISPLAY_ID;
    private static final String RO_BUILD_DISPLAY_ID = "ro.huawei.build.display.id";

    static {
        // Each block resolves a class, then its getDefault method, then invokes that with a null
        // receiver; each step feeds the next, so their order within a block must stay.
        CLASS_TELEPHONY_MANAGER = Reflect.getClass("android.telephony.TelephonyManager");
        METHOD_STATIC_TELEPHONY_MANAGER_GETDEFAULT = Reflect.getMethod(CLASS_TELEPHONY_MANAGER, "getDefault");
        DEFAULT_TELEPHONY_MANAGER = Reflect.invoke(null, METHOD_STATIC_TELEPHONY_MANAGER_GETDEFAULT);

        CLASS_MSIM_TELEPHONY_MANAGER = Reflect.getClass("android.telephony.MSimTelephonyManager");
        METHOD_STATIC_MSIM_TELEPHONY_MANAGER_GETDEFAULT = Reflect.getMethod(CLASS_MSIM_TELEPHONY_MANAGER, "getDefault");
        DEFAULT_MSIM_TELEPHONY_MANAGER = Reflect.invoke(null, METHOD_STATIC_MSIM_TELEPHONY_MANAGER_GETDEFAULT);

        CLASS_HUAWEI_TELEPHONY_MANAGER = Reflect.getClass("com.huawei.telephony.HuaweiTelephonyManager");
        METHOD_STATIC_HUAWEI_TELEPHONY_MANAGER_GETDEFAULT = Reflect.getMethod(CLASS_HUAWEI_TELEPHONY_MANAGER,
                "getDefault");
        DEFAULT_HUAWEI_TELEPHONY_MANAGER = Reflect.invoke(null, METHOD_STATIC_HUAWEI_TELEPHONY_MANAGER_GETDEFAULT);

        CLASS_HW_TELEPHONY_MANAGER = Reflect.getClass("android.telephony.HwTelephonyManager");
        METHOD_STATIC_HW_TELEPHONY_MANAGER_GETDEFAULT = Reflect.getMethod(CLASS_HW_TELEPHONY_MANAGER,
                "getDefault");
        DEFAULT_HW_TELEPHONY_MANAGER = Reflect.invoke(null, METHOD_STATIC_HW_TELEPHONY_MANAGER_GETDEFAULT);

        CLASS_SYSTEM_PROPERTIES = Reflect.getClass("android.os.SystemProperties");

        CLASS_HW_ANDROID_OS_BUILDEX = Reflect.getClass("com.huawei.android.os.BuildEx");
        METHOD_STATIC_HW_GETUDID = Reflect.getMethod(CLASS_HW_ANDROID_OS_BUILDEX, "getUDID");

        CLASS_SYSTEM_PROPERTIESEX = Reflect.getClass("com.huawei.android.os.SystemPropertiesEx");
        METHOD_STATIC_SYSTEM_PROPERTIESEX_GET = Reflect.getMethod(CLASS_SYSTEM_PROPERTIESEX, "get", String.class,
                String.class);
        // Read once at class load; getBuildDisplay never re-reads the property.
        DISPLAY_ID = Reflect.invoke(null, METHOD_STATIC_SYSTEM_PROPERTIESEX_GET, RO_BUILD_DISPLAY_ID, "");
    }

    /**
     * Expose the objects cached at class load exactly as Reflect.invoke returned them, without any
     * check.
     */
    public Object getDefaultTelephonyManager() {
        return DEFAULT_TELEPHONY_MANAGER;
    }

    public Object getDefaultMSimTelephonyManager() {
        return DEFAULT_MSIM_TELEPHONY_MANAGER;
    }

    public Object getDefaultHuaweiTelephonyManager() {
        return DEFAULT_HUAWEI_TELEPHONY_MANAGER;
    }

    public Object getDefaultHwTelephonyManager() {
        return DEFAULT_HW_TELEPHONY_MANAGER;
    }

    @Override
    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getSystemModel() {
        return Build.MODEL;
    }

    @Override
    public String getDeviceBrand() {
        return Build.BRAND;
    }

    @Override
    public String getBuildDisplay() {
        String buildDisplay = "";
        // A non-String or empty display id falls back to Build.DISPLAY.
        if(DISPLAY_ID instanceof String){
            buildDisplay = (String) DISPLAY_ID;
        }
        if (!TextUtils.isEmpty(buildDisplay)) {
            return buildDisplay;
        }
        return Build.DISPLAY;
    }

    @Override
    public String getBuildID() {
        return Build.ID;
    }

    @Override
    public String getBuildSerial() {
        // Any exception while reading the field yields SN_UNKNOWN instead of propagating.
        try {
            return Build.SERIAL;
        } catch (Exception e) {
            Logger.e(TAG, "getBuildSerial Exception: " + e.getMessage());
        }
        return SN_UNKNOWN;
    }

    @Override
    public String getBuildVersionRel() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getLocalIpAddress(Context context) {
        try {
            String ip = NetworkUtils.getLocalIpAddress(context);
            if (ip != null) {
                return ip;
            }
        } catch (Exception e) {
            Logger.e(TAG, "get ip address Exception: " + e.getMessage());
        }
        return "0.0.0.0";
    }

    /**
     * Cuts the address at the first '%', dropping an IPv6 zone suffix; for example "fe80::1%wlan0"
     * becomes "fe80::1". Input without '%' comes back unchanged and null stays null.
     */
    public static String formatIp(String ip) {
        if (null == ip) {
            return null;
        }
        int pos = ip.indexOf('%');
        if (pos < 0) {
            return ip;
        }
        return ip.substring(0, pos);
    }

    @Override
    public String getIMEI(Context context) {
        String imei = null;
        try {
            // Only SecurityException is caught, so a missing permission yields null. Locale.US
            // keeps the upper-casing independent of the device locale.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                imei = tm.getDeviceId();
                if (imei != null) {
                    imei = imei.toUpperCase(Locale.US);
                }
            }
        } catch (SecurityException e) {
            Logger.e(TAG, "getIMEI Exception: " + e.getMessage());
        }
        return imei;
    }

    @Override
    public String getMacAddress(final Context context) {
        // The fixed placeholder string serves both as the default result and as the signal to try
        // the network-interface scan next.
        if (context == null) {
            return "02:00:00:00:00:00";
        }
        String macAddress = "02:00:00:00:00:00";
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    // A null from getMacAddress differs from the placeholder, so it is returned as
                    // is and the interface scan is skipped.
                    macAddress = wifiInfo.getMacAddress();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "get MAC address(wifi) Exception: " + e.getMessage());
        }
        if (!"02:00:00:00:00:00".equals(macAddress)) {
            return macAddress;
        }
        try {
            // Fallback scan: the first interface named wlan0, in any case, that has a non-empty
            // hardware address wins; if none matches, the placeholder is returned.
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            if (networkInterfaces == null) {
                Logger.i(TAG, "NetworkInterface is null");
                return macAddress;
            }
            List<NetworkInterface> all = Collections.list(networkInterfaces);
            for (NetworkInterface networkInterface : all) {
                // wlan0 is wifi interface
                if (!networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] mac = networkInterface.getHardwareAddress();
                if (mac == null || mac.length <= 0) {
                    continue;
                }
                StringBuilder buf = new StringBuilder();
                for (byte aByte : mac) {
                    // Each byte gets a trailing colon and the last colon is deleted afterwards;
                    // e.g. bytes 0x0a, 0x1b give "0a:1b:" then "0a:1b". %02x prints a byte as its
                    // two-digit unsigned form.
                    buf.append(String.format(Locale.ROOT, "%02x:", aByte));
                }
                return buf.deleteCharAt(buf.length() - 1).toString();
            }
        } catch (Exception e) {
            Logger.e(TAG, "get MAC address Exception: " + e.getMessage());
        }
        return macAddress;
    }

    // 获取android_id
    @Override
    public String getAndroidID(Context context) {
        // Nothing guards the context here, so a null one throws NullPointerException.
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public String getUDID() {
        String udid = "";
        try {
            // Returns the empty string when the class or method was not found at load time or the
            // call throws; a null from the call passes through the cast as null.
            if (CLASS_HW_ANDROID_OS_BUILDEX == null) {
                Logger.e(TAG, "getUDID: Class not found");
                return udid;
            }
            if (METHOD_STATIC_HW_GETUDID == null) {
                Logger.e(TAG, "getUDID: Method not found");
                return udid;
            }
            udid = (String) METHOD_STATIC_HW_GETUDID.invoke(CLASS_HW_ANDROID_OS_BUILDEX);
        } catch (Exception e) {
            Logger.e(TAG, "getUDID error: " + e.getMessage());
        }
        return udid;
    }

    @Override
    public String getDefaultLang() {
        // Joins language and country; e.g. a zh-CN locale gives "zh_CN", while a locale with no
        // country gives a trailing underscore such as "en_".
        Locale zh_cn = Locale.getDefault();
        return zh_cn.getLanguage() + "_" + zh_cn.getCountry();
    }

    /**
     * This method and the cutout, inset and notch methods below report no notch, null and 0, and
     * setLayoutInDisplayCutoutMode does nothing; PieInterface replaces them with reflective
     * lookups.
     */
    @Override
    public boolean hasNotchInScreen() {
        return false;
    }

    @Override
    public Object getDisplayCutout(WindowInsets windowInsets) {
        return null;
    }

    @Override
    public int getSafeInsetBottom(WindowInsets windowInsets) {
        return 0;
    }

    @Override
    public int getSafeInsetLeft(WindowInsets windowInsets) {
        return 0;
    }

    @Override
    public int getSafeInsetRight(WindowInsets windowInsets) {
        return 0;
    }

    @Override
    public int getSafeInsetTop(WindowInsets windowInsets) {
        return 0;
    }

    @Override
    public void setLayoutInDisplayCutoutMode(Window window) {
    }

    @Override
    public int getNotchWidth() {
        return 0;
    }
}
