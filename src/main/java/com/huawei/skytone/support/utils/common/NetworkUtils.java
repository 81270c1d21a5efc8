/*
 * Answers connectivity questions through ConnectivityManager, WifiManager, Settings and system
 * properties, mostly using the application context. Each public method fetches what it needs on
 * every call and returns false, null or an empty string when a service or record is missing. The
 * connection check tries the active network first and only then scans all networks. The local IP
 * lookup chains three sources: a system property on dual-system devices, the addresses of non-wlan
 * interfaces, and, from Android M, a match against the active network's link addresses. formatIp
 * strips IPv6 scope suffixes from both address lists so their entries compare equal. The class
 * keeps no state beyond its log tag.
 */
package com.huawei.skytone.support.utils.common;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemProperties;
import android.provider.Settings;
import android.util.Log;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.reflect.Reflect;
import com.huawei.skytone.framework.utils.ClassCastUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Locale;

/**
 * 网络工具类
 *
 */
public final class NetworkUtils {
    private static final String TAG = "NetworkUtils";

    /**
     * Static-only utility; the private constructor prevents instantiation.
     */
    private NetworkUtils() {
    }

    /**
     * 网络是否连接成功
     *
     * @return boolean 返回是否网络已连接
     */
    public static boolean isNetWorkConnected() {
        boolean bResult = false;
        Context context = ContextUtils.getApplicationContext();
        // Requires a non-null application context, since getSystemService is called on it without
        // a check.
        ConnectivityManager cm = ClassCastUtils.cast(context.getSystemService(Context.CONNECTIVITY_SERVICE),
            ConnectivityManager.class);
        if (null == cm) {
            Logger.e(TAG, "isNetWorkConnected fail .manager is null!");
        } else {
            // 先检查活动网络，再检查所有网络
            bResult = isActiveNetworkConnected(cm) || isAllNetWorkConnected(cm);
        }

        return bResult;
    }

    /**
     * 网络是否在挂起状态
     *
     * @return boolean 返回是否网络已处于suspended状态
     */
    public static boolean isNetWorkSuspended() {
        boolean bResult = false;
        Context context = ContextUtils.getApplicationContext();
        ConnectivityManager cm = ClassCastUtils.cast(context.getSystemService(Context.CONNECTIVITY_SERVICE),
            ConnectivityManager.class);
        if (null == cm) {
            Logger.e(TAG, "isNetWorkConnected fail fwk .manager is null!!");
        } else {
            // getActiveNetwork needs API level 23; a null result, meaning no default network,
            // leaves the result false.
            Network anw = cm.getActiveNetwork();
            if (null == anw) {
                Logger.e(TAG, "active network is null!!");
            } else {
                NetworkInfo activeNetwork = cm.getNetworkInfo(anw);
                // Only the SUSPENDED state counts, so CONNECTED, CONNECTING and every other state
                // give false.
                bResult = activeNetwork != null && activeNetwork.getState() == NetworkInfo.State.SUSPENDED;
            }
        }

        return bResult;
    }

    /**
     * Checks only the default network's NetworkInfo and requires exactly CONNECTED, so a
     * CONNECTING or SUSPENDED default network returns false and isNetWorkConnected falls back to
     * scanning all networks.
     */
    private static boolean isActiveNetworkConnected(ConnectivityManager cm) {
        boolean bResult = false;
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if (activeNetwork != null && activeNetwork.getState() == NetworkInfo.State.CONNECTED) {
            bResult = true;
            Logger.i(TAG, "isActiveNetworkConnected has network connected !");
        }
        return bResult;
    }

    /**
     * Stops at the first network whose state is CONNECTED. Null networks and null infos are logged
     * and skipped rather than ending the scan, and an empty array yields false.
     */
    private static boolean isAllNetWorkConnected(ConnectivityManager cm) {
        boolean bConnected = false;
        Network[] aryNetwork = cm.getAllNetworks();
        for (Network network : aryNetwork) {
            if (null == network) {
                Logger.d(TAG, "network is null");
            } else {
                NetworkInfo info = cm.getNetworkInfo(network);
                if (null == info) {
                    Logger.d(TAG, "network info is null");
                } else {
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        bConnected = true;
                        Logger.i(TAG, "getAllNetworks isAllNetWorkConnected has network connected !");
                        break;
                    }
                }
            }
        }
        return bConnected;
    }

    /**
     * 判断是否为WiFi网络
     *
     * @return boolean 返回是否为WiFi
     */
    public static boolean isWifi() {
        boolean bResult = false;
        Context context = ContextUtils.getApplicationContext();
        if (null == context) {
            Logger.e(TAG, "context is null!");
        } else {
            ConnectivityManager cm = ClassCastUtils.cast(context.getSystemService(Context.CONNECTIVITY_SERVICE),
                ConnectivityManager.class);
            if (null == cm) {
                Logger.e(TAG, "manager is null!");
            } else {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (null == networkInfo) {
                    Logger.w(TAG, "info is null!");
                } else {
                    // Compares only the legacy network type, so a Wi-Fi network that is still
                    // connecting also returns true; isWifiConnected adds the connection check.
                    bResult = networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
                }
            }
        }

        return bResult;
    }

    /**
     * 判断是否为蜂窝数据
     *
     * @return boolean
     */
    public static boolean isMobile() {
        boolean bResult = false;
        Context context = ContextUtils.getApplicationContext();
        if (null == context) {
            Logger.e(TAG, "context is null!");
        } else {
            ConnectivityManager cm = ClassCastUtils.cast(context.getSystemService(Context.CONNECTIVITY_SERVICE),
                ConnectivityManager.class);
            if (null == cm) {
                Logger.e(TAG, "manager is null!");
            } else {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (null == networkInfo) {
                    Logger.w(TAG, "info is null!");
                } else {
                    // As in isWifi, only the type is compared, not the connection state.
                    bResult = networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
                }
            }
        }

        return bResult;
    }

    /**
     * WiFi网络是否连接
     *
     * @return boolean
     */
    public static boolean isWifiConnected() {
        boolean bResult = false;
        Context context = ContextUtils.getApplicationContext();
        if (null == context) {
            Logger.e(TAG, "context is null!");
        } else {
            ConnectivityManager cm = ClassCastUtils.cast(context.getSystemService(Context.CONNECTIVITY_SERVICE),
                ConnectivityManager.class);
            if (null == cm) {
                Logger.e(TAG, "manager is null!");
            } else {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (null == networkInfo) {
                    Logger.w(TAG, "info is null!");
                } else {
                    // Both conditions are needed: the type alone would also accept a Wi-Fi network
                    // that is not yet connected.
                    bResult = (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) && networkInfo.isConnected();
                }
            }
        }

        return bResult;
    }

    /**
     * 判断是否是移动网络连接
     *
     * @return boolean 返回是否是移动网络连接
     */
    public static boolean isMobileConnected() {
        boolean bResult = false;
        Context context = ContextUtils.getApplicationContext();
        ConnectivityManager cm = ClassCastUtils.cast(context.getSystemService(Context.CONNECTIVITY_SERVICE),
            ConnectivityManager.class);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            // The result depends only on the active network's type; its connection state is not
            // consulted, and a missing manager or info gives false.
            if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
                bResult = true;
                Logger.i(TAG, "mobile nework");
            } else {
                Logger.i(TAG, "not mobile network");
            }
        }

        return bResult;
    }

    /**
     * 手机是否打开飞行模式
     *
     * @return boolean
     */
    public static boolean isAirModeOn() {
        boolean bResult = false;
        Context context = ContextUtils.getApplicationContext();
        if (context != null) {
            ContentResolver resolver = context.getContentResolver();
            if (resolver != null) {
                // The default 0 applies when the setting is absent, so only a stored value of
                // exactly 1 means on; any other value reads as off.
                int airplane = Settings.System.getInt(resolver, Settings.Global.AIRPLANE_MODE_ON, 0);
                bResult = airplane == 1;
                Logger.i(TAG, "air plane: " + bResult);
            }
        }

        return bResult;
    }

    /**
     * 获取本机的ip
     *
     * @return ip地址
     */
    public static String getLocalIpAddress() {
        // 双系统模式，直接获取真实地址
        if (isDualSystem()) {
            Logger.d(TAG, "dual system, get ip address");
            // A non-empty value of this property is returned outright; an empty or missing value
            // falls through to the interface-based lookup below.
            String strRealIp = SystemProperties.get("radio.real.address", "");
            if (!StringUtils.isEmpty(strRealIp)) {
                return strRealIp;
            }
        }

        String retIp = null; // 获取结果
        // Candidates from the Java interface enumeration, with wlan interfaces and loopback or
        // link-local addresses already filtered out.
        ArrayList<String> ipListBySDK = getLoalAddressListBySDK();
        final int addrSize = ipListBySDK.size();
        if (addrSize <= 0) {
            Logger.d(TAG, "failed to get local ip list (SDK)");
        } else {
            // Before Android M the first SDK entry is returned as is, because the cross-check
            // below relies on getActiveNetwork, which M introduced.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Logger.d(TAG, "low android version: " + Build.VERSION.SDK_INT);
                retIp = ipListBySDK.get(0);
            } else {
                ArrayList<String> ipListBySysApi = getLocalAddressListBySysApi();
                if (ipListBySysApi.size() <= 0) {
                    Logger.d(TAG, "failed to get local ip list (SYS API)");
                } else {
                    for (String ipsdk : ipListBySDK) {
                        for (String ipsys : ipListBySysApi) {
                            if (ipsdk.equals(ipsys)) {
                                retIp = ipsdk;
                                break;
                            }
                        }
                        if (retIp != null) {
                            break;
                        }
                    }
                }
            }
        }
        // Null when either list is empty or no address appears in both.
        return retIp;
    }

    /**
     * Never returns null: a SocketException is logged and the addresses gathered up to that point
     * are returned, possibly none.
     */
    private static ArrayList<String> getLoalAddressListBySDK() {
        ArrayList<String> localAddressList = new ArrayList<String>(4);
        try {
            // NetworkInterface.getNetworkInterfaces can return null when the device has no
            // interfaces, hence the null check in the loop condition.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en != null
                    && en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();

                // 跳过无名称或wlan接口
                Locale usLocal = Locale.US;
                String name = intf.getDisplayName();
                // Locale.US keeps the lowercase match independent of the device language; a null
                // name or any name containing "wlan" in any case skips the whole interface.
                if (name == null || (name.toLowerCase(usLocal).contains("wlan"))) {
                    Logger.d(TAG, "interface name: " + intf.getDisplayName());
                } else {
                    for (Enumeration<InetAddress> enumIpAddress = intf.getInetAddresses();
                            enumIpAddress.hasMoreElements();) {
                        InetAddress inetAddress = enumIpAddress.nextElement();

                        if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                            // The scope suffix is removed here so these strings match the ones
                            // built by getLocalAddressListBySysApi.
                            localAddressList.add(formatIp(inetAddress.getHostAddress()));
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            Logger.e(TAG, "NetworkUtils get ip address SocketException: ");
        }
        return localAddressList;
    }

    /**
     * Lists every link address of the active network, formatted the same way as the SDK list;
     * unlike that list, loopback and link-local entries are not filtered. A missing manager,
     * LinkProperties or address collection gives an empty list.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static ArrayList<String> getLocalAddressListBySysApi() {
        ArrayList<String> localAddressList = new ArrayList<String>(4);
        ConnectivityManager connMgr = ClassCastUtils.cast(
                ContextUtils.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE),
                ConnectivityManager.class);
        if (connMgr != null) {
            Network network = connMgr.getActiveNetwork();
            // A null LinkProperties, for example for an unknown network, is turned into an empty
            // list by the next check.
            LinkProperties lp = connMgr.getLinkProperties(network);

            if (lp == null) {
                return localAddressList;
            }

            Collection<LinkAddress> addresses = null;
            try {
                // getLinkAddresses is invoked reflectively; every reflective failure below is only
                // logged and leaves addresses null, so the method then returns an empty list.
                addresses = (Collection<LinkAddress>) LinkProperties.class.getMethod("getLinkAddresses").invoke(lp);
            } catch (IllegalAccessException e) {
                Log.e(TAG, "NetworkUtils IllegalAccessException in invoke: ");
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "NetworkUtils IllegalArgumentException in invoke: ");
            } catch (InvocationTargetException e) {
                Log.e(TAG, "NetworkUtils InvocationTargetException in invoke: ");
            } catch (SecurityException e) {
                Log.w(TAG, "NetworkUtils SecurityException in invoke:");
            } catch (NoSuchMethodException e) {
                Log.w(TAG, "NetworkUtils no such method.");
            }

            if (addresses == null) {
                return localAddressList;
            }

            for (LinkAddress address : addresses) {
                // Each LinkAddress contributes its host address with any scope suffix removed.
                localAddressList.add(formatIp(address.getAddress().getHostAddress()));
            }
        }
        return localAddressList;
    }

    // 把ip地址中包含的ipv6址址scope参数去掉，只保留纯ip地址。
    private static String formatIp(String ip) {
        if (ip == null) {
            return null;
        }
        String retIp = ip;
        // Example: "fe80::1%wlan0" has '%' at index 7, so substring(0, 7) gives "fe80::1"; a
        // string without '%' comes back unchanged.
        int pos = ip.indexOf('%');
        if (pos >= 0) {
            retIp = ip.substring(0, pos);
        }
        return retIp;
    }

    /**
     * wifi 网络开关是否打开
     *
     * @return boolean
     */
    public static boolean isWifiSwitchOn() {
        // Reports whether the Wi-Fi radio is enabled, not whether a network is joined; a missing
        // WifiManager gives false.
        WifiManager wifiManager = (WifiManager) ContextUtils.getApplicationContext().getSystemService(
            Context.WIFI_SERVICE);
        if (null == wifiManager) {
            Logger.e(TAG, "WifiManager is null!");
            return false;
        }
        return wifiManager.isWifiEnabled();
    }

    /**
     * 判断是否为双系统
     * @return boolean
     */
    public static boolean isDualSystem() {
        String workerSpace = SystemProperties.get("ro.config.workerspace", "0");
        // Only the values "1" and "2" count as dual system; the default "0" and any other value do
        // not.
        return StringUtils.equals("1", workerSpace) || StringUtils.equals("2", workerSpace);
    }

    /**
     * 主动触发wifi扫描
     * 只有当wifi开关打开、允许后台程序、定位开关开、非飞行模式时才执行
     */
    public static void doWifiScan() {
        WifiManager wifiManager = (WifiManager) ContextUtils.getApplicationContext().getSystemService(
            Context.WIFI_SERVICE);
        if (null == wifiManager) {
            Logger.e(TAG, "wifiManager is null !, return");
            return;
        }

        // Requires exactly WIFI_STATE_ENABLED, so the enabling and disabling transition states
        // also skip the scan.
        if (wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
            Logger.e(TAG, "wlan switch is off, return.");
            return;
        }

        // 不允许后台启动服务，直接return
        if (!PrivacyUtils.isAllowBackgroundService()) {
            Logger.e(TAG, "Background serivce not allowed. return");
            return;
        }

        // 定位开关没有打开返回
        if (!SysUtils.checkLocationSwitchOpened()) {
            Logger.e(TAG, "System location switch not opened. return");
            return;
        }

        // 飞行模式不扫描
        if (isAirModeOn()) {
            Logger.e(TAG, "Airmode on! return");
            return;
        }

        // The boolean from startScan is used only to decide whether to log a failure; nothing is
        // passed back to the caller.
        if (wifiManager.startScan()) {
            return;
        }
        Logger.e(TAG, "wifi scan failed.");
    }

    /**
     * 判断热点是否打开
     * @return boolean
     */
    public static boolean getWifiApState() {
        WifiManager wifiManager = (WifiManager) ContextUtils.getApplicationContext().getSystemService(
            Context.WIFI_SERVICE);
        if (wifiManager == null) {
            Logger.e(TAG, "wifiManager is null !");
            return false;
        }

        // Looked up on the runtime class of the WifiManager instance; if the method cannot be
        // found the result is false.
        Method method = Reflect.getMethod(wifiManager.getClass(), "getWifiApState");
        if (method == null) {
            Logger.e(TAG, "getWifiApState is null !");
            return false;
        }

        Object mgr = Reflect.invoke(wifiManager, method);
        // True only when the reflected result is non-null and unboxes to 13; any other value,
        // including null, gives false.
        if (mgr != null && (Integer) mgr == 13) {
            Logger.i(TAG, "getWifiApState ap state is enable !");
            return true;
        }
        return false;
    }

    /**
     * 查看数据漫游开关是否打开
     *
     * @param context
     *            Context
     * @return Boolean：true（数据漫游开关打开） false（数据漫游开关关闭）
     */
    public static Boolean isDataRoamingEnabled(Context context) {
        // Reads through the given context's resolver, so the context must be non-null; the boxed
        // Boolean returned is never null.
        Logger.i(TAG, "check DataRoaming button state");
        // select data roaming status, 1 means DataRoaming button is on
        try {
            // A primary DATA_ROAMING value of 1 returns true at once. If this key is absent the
            // method returns false without reading the alternative keys below.
            if (Settings.Global.getInt(context.getContentResolver(), Settings.Global.DATA_ROAMING) == 1) {
                return true;
            }
        } catch (Settings.SettingNotFoundException e) {
            Logger.e(TAG, "check DataRoamingEnabled: " + e.getMessage());
            return false;
        }

        // select data roaming status, 1 means DataRoaming button is on
        int isOpen2 = 0;
        // Each of the three alternative key names is read independently with 0 as the fallback
        // when absent, so a missing key never fails the check; any one equal to 1 makes the result
        // true.
        try {
            isOpen2 = Settings.Global.getInt(context.getContentResolver(), "data_roaming_sim2");
        } catch (Settings.SettingNotFoundException e) {
            Logger.d(TAG, "check data_roaming_sim2: " + e.getMessage());
        }

        // select data roaming status, 1 means DataRoaming button is on
        int isOpen3 = 0;
        try {
            isOpen3 = Settings.Global.getInt(context.getContentResolver(), "data_roaming_2");
        } catch (Settings.SettingNotFoundException e) {
            Logger.d(TAG, "check data_roaming_2: " + e.getMessage());
        }

        // select data roaming status, 1 means DataRoaming button is on
        int isOpen4 = 0;
        try {
            isOpen4 = Settings.Global.getInt(context.getContentResolver(), "data_roaming2");
        } catch (Settings.SettingNotFoundException e) {
            Logger.d(TAG, "check data_roaming2: " + e.getMessage());
        }

        return (isOpen2 == 1 || isOpen3 == 1 || isOpen4 == 1);
    }

    /**
     * 从当前的wifi连接中获取ssid号。
     * @return ssid，获取不到时返回空字符串
     */
    public static String getSSID() {
        // Returns the SSID exactly as WifiInfo reports it; a missing manager or info, or an empty
        // SSID, gives "" rather than null.
        WifiManager wifiManager = (WifiManager) ContextUtils.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info != null) {
                String ssid = info.getSSID();
                if (!StringUtils.isEmpty(ssid)) {
                    return ssid;
                }
            }
        }

        return "";
    }
}
