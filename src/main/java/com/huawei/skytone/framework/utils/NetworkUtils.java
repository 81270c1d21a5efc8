/*
 * Reports the device's network state: whether any network or the default network is connected or
 * suspended, whether the default network is Wi-Fi or mobile, airplane mode, data roaming, the
 * Wi-Fi switch and hotspot state. It also reads the local IP, the MAC address and the SSID, and
 * can start a Wi-Fi scan. Every method is static and keeps no state. The no-argument forms take
 * the context from ContextUtils.getApplicationContext(), and several of them delegate to an
 * overload that takes a Context. Answers come from the ConnectivityManager and WifiManager system
 * services, from system properties and settings, or from WifiManager methods found by reflection.
 * Most methods return false, null or a default instead of throwing when the context or a service
 * is missing.
 */
package com.huawei.skytone.framework.utils;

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
import android.text.TextUtils;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.reflect.Reflect;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;

/**
 * 网络工具类
 */
public abstract class NetworkUtils {
    private static final String TAG = "NetworkUtils";

    public static boolean isNetWorkConnected() {
        return isNetWorkConnected(ContextUtils.getApplicationContext());
    }

    /**
     * 判断所有网络是否连上
     * 遍历所有网络，当有一个为"CONNECTED"时，返回true
     * @param context
     * @return boolean
     */
    public static boolean isNetWorkConnected(Context context) {

        // A null context gives false instead of an exception, so callers can treat "unknown" as
        // "not connected".
        if (context == null) {
            Logger.e(TAG, "isNetWorkConnected fail context is null");
            return false;
        }

        ConnectivityManager manager = ClassCastUtils.cast(
                context.getSystemService(Context.CONNECTIVITY_SERVICE),
                ConnectivityManager.class);

        // If the service can't be obtained as a ConnectivityManager, the method reports "not
        // connected".
        if (manager == null) {
            Logger.e(TAG, "isNetWorkConnected fail fwk .manager is null!!");
            return false;
        }

        // True if any known network or the default network reports CONNECTED. Because ||
        // short-circuits, the default-network check runs only when the scan of all networks finds
        // nothing.
        return isAllNetWorkConnected(manager) || isActiveNetworkConnected(manager);
    }

    /**
     *  从默认网络发现网络是否是断开后挂起的状态
     *  网络可被激活，但是因为某些事情需要等待
     *
     * @param context
     * @return  boolean
     */
    public static boolean isNetWorkSuspended(Context context) {

        if (context == null) {
            Logger.e(TAG, "isNetWorkConnected fail context is null");
            return false;
        }

        ConnectivityManager manager = ClassCastUtils.cast(
                context.getSystemService(Context.CONNECTIVITY_SERVICE),
                ConnectivityManager.class);
        if (manager == null) {
            Logger.e(TAG, "isNetWorkConnected fail fwk .manager is null!!");
            return false;
        }

        // Only the default network is considered here. If there is no default network, the answer
        // is false.
        Network network = manager.getActiveNetwork();
        if (network == null) {
            Logger.e(TAG, "active network is null!!");
            return false;
        }

        final NetworkInfo info = manager.getNetworkInfo(network);
        // SUSPENDED is a state separate from CONNECTED, so a network that is fully connected
        // yields false here.
        return info != null && info.getState() == NetworkInfo.State.SUSPENDED;

    }

    /**
     * getAllNetworks：返回一个{@link Network}类型数组，包含当前所有活动连接网络
     *判断系统所有网络有无连上网络
     */
    private static boolean isAllNetWorkConnected(ConnectivityManager manager) {
        // Returns at the first network in CONNECTED state. A null network or a null NetworkInfo is
        // skipped so that one bad entry does not end the scan. An empty array gives false.
        for (Network network : manager.getAllNetworks()) {
            if (null == network){
                Logger.d(TAG,"network is null");
                continue;
            }
            NetworkInfo info = manager.getNetworkInfo(network);
            if (null == info){
                Logger.d(TAG,"network info is null");
                continue;
            }
            if (info.getState() == NetworkInfo.State.CONNECTED) {
                Logger.i(TAG, "getAllNetworks isAllNetWorkConnected has network connected !");
                return true;
            }
        }
        return false;
    }

    /**
     * get active network,判断当前默认网络有无连上网络
     */
    private static boolean isActiveNetworkConnected(ConnectivityManager manager) {
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Only CONNECTED counts; a default network that is still CONNECTING gives false.
        if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
            Logger.i(TAG, "isActiveNetworkConnected has network connected !!");
            return true;
        }
        return false;
    }

    /**
     * 判断当前活动网络是否正在连接或者已连接
     *
     * @return 连接
     */
    public static boolean isActiveNetworkConnectedOrConnecting() {
        Logger.d(TAG, "=====isActiveNetworkConnected=====");
        // Unlike isNetWorkConnected, a connecting state also counts here, and only the default
        // network is examined.
        NetworkInfo activeNetInfo = getActiveNetworkInfo();
        boolean isConnected = false;
        if (activeNetInfo != null) {
            isConnected = activeNetInfo.isConnectedOrConnecting();
            Logger.d(TAG, "=====activeNetInfo isConnecting=====" + isConnected);
            Logger.d(TAG, "=====activeNetInfo isConnected=====" + activeNetInfo.isConnected());
        }
        return isConnected;
    }

    /**
     * 这个NetworkInfo代表了系统默认网络的状态
     * 系统默认网络是目前连接到了的网络
     * 共享的网络优先级高于wifi、cellular，所以默认网络也会是tethering
     * @return  NetworkInfo
     */
    public static NetworkInfo getActiveNetworkInfo() {
        NetworkInfo networkInfo = null;
        Context context = ContextUtils.getApplicationContext();
        if (context != null) {
            // The result is null when there is no application context or the system has no default
            // network.
            networkInfo =
                    ((ConnectivityManager) context.getSystemService(
                            Context.CONNECTIVITY_SERVICE))
                            .getActiveNetworkInfo();
        }
        return networkInfo;
    }

    /**
     * 获取当前使用网络是否属于mobile类型
     *
     * @return  boolean
     */
    public static boolean isMobile() {
        Context context = ContextUtils.getApplicationContext();
        if (null == context){
            Logger.e(TAG,"context is null!");
            return false;
        }
        ConnectivityManager manager = ClassCastUtils.cast(
                context.getSystemService(Context.CONNECTIVITY_SERVICE),
                ConnectivityManager.class);
        if (null == manager){
            Logger.e(TAG,"manager is null!");
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (null == info){
            Logger.w(TAG,"info is null!");
            return false;
        }
        // Only the type of the default network is compared. Its connection state is not examined.
        return info.getType() == ConnectivityManager.TYPE_MOBILE;

    }

    /**
     * 获取当前网络是否为wifi网络，并确认wifi联网成功
     */
    public static boolean isWifiConnected() {
        return isWifiConnected(ContextUtils.getApplicationContext());
    }

    /**
     * 获取当前网络是否为wifi网络，并确认wifi联网成功
     */
    public static boolean isWifiConnected(Context context) {
        if (null == context) {
            Logger.e(TAG, "context is null!");
            return false;
        }

        ConnectivityManager manager =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == manager) {
            Logger.e(TAG, "manager is null!");
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (null == info) {
            Logger.w(TAG, "i is null!");
            return false;
        }
        // Both conditions must hold, so a Wi-Fi default network that is still connecting gives
        // false.
        return info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected();
    }

    /**
     * 获取系统当前连接的网络类型是否为Wifi
     */
    public static boolean isWifi() {
        Context context = ContextUtils.getApplicationContext();
        if (null == context){
            Logger.e(TAG,"context is null!");
            return false;
        }
        ConnectivityManager manager = ClassCastUtils.cast(
                        context.getSystemService(Context.CONNECTIVITY_SERVICE),
                        ConnectivityManager.class);
        if (null == manager){
            Logger.e(TAG,"manager is null!");
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (null == info){
            Logger.w(TAG,"info is null!");
            return false;
        }
        // Type only: a Wi-Fi default network gives true whatever its connection state.
        return info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 获取当前网络是否为数据网络并且为联网成功
     *
     * @return boolean 返回True，标识数据流量联网成功
     */
    public static boolean isMobileConnected() {
        return isMobileConnected(ContextUtils.getApplicationContext());
    }

    /**
     * 获取当前网络是否为数据网络并且为联网成功
     *
     * @return boolean true|false
     */
    public static boolean isMobileConnected(Context context) {
        if (null == context) {
            return false;
        }

        ConnectivityManager connectionManager =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = connectionManager.getActiveNetworkInfo();
        // True whenever the default network's type is mobile, whatever its state. No default
        // network gives false.
        if (null != info && info.getType() == ConnectivityManager.TYPE_MOBILE) {
            Logger.d(TAG,"is mobile network");
            return true;
        }
        Logger.d(TAG,"is not mobile network");
        return false;
    }

    /**
     * 判断是否打开了飞行模式
     *
     * @return 打开
     */
    public static boolean isAirModeOn() {
        return isAirModeOn(ContextUtils.getApplicationContext());
    }

    /**
     * 判断是否打开了飞行模式
     *
     * @return true|false
     */
    public static boolean isAirModeOn(Context context) {
        if (null == context) {
            return false;
        }
        ContentResolver contentResolver = context.getContentResolver();
        if (null == contentResolver) {
            return false;
        }
        // The setting is read with a default of 0, so a missing value means off. Only exactly 1
        // counts as on.
        return (Settings.System.getInt(contentResolver,
                Settings.System.AIRPLANE_MODE_ON, 0)) == 1;
    }

    /**
     * 获取设备的本地ip地址 (已去掉IPV6的地址后缀)
     *
     * @return 本地ip地址
     */
    public static String getLocalIpAddress() {
        return getLocalIpAddress(ContextUtils.getApplicationContext());
    }

    /**
     * 获取本地IP，多卡从hisi读
     *
     * @return localIpAddress
     */
    public static String getLocalIpAddress(Context context) {
        // On a dual system a non-empty radio.real.address property is returned before any
        // interface lookup. When that property is empty, the normal path below runs.
        if (isDualSystem()) {
            Logger.d(TAG, "dual system, get ip address");
            String ipAddress = SystemProperties.get("radio.real.address", "");
            if (!StringUtils.isEmpty(ipAddress)) {
                return ipAddress;
            }
        }
        // The interface scan leaves out interfaces named like wlan, and loopback and link-local
        // addresses. An empty list ends the lookup with null.
        ArrayList<String> oldApiaddressList = getLoalAddressListBySDK();
        if (oldApiaddressList.size() <= 0) {
            Logger.d(TAG, "failed to get local ip list (SDK)");
            return null;
        }

        // getActiveNetwork is only available from API 23 (M). Below that, the first scanned
        // address is returned without being checked against the default network.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Logger.d(TAG, "low android version: " + Build.VERSION.SDK_INT);
            return oldApiaddressList.get(0);
        }

        ArrayList<String> newlyApiAddressList = getLocalAddressListBySysApi(context);
        if (newlyApiAddressList.size() <= 0) {
            Logger.d(TAG, "failed to get local ip list (SYS API)");
            return null;
        }

        for (String oldApiAddr : oldApiaddressList) {
            for (String newlyApiAddr : newlyApiAddressList) {
                if (oldApiAddr.equals(newlyApiAddr)) {
                    return oldApiAddr;
                }
            }
        }
        return null;
    }

    /**
     * 获取本地连接的Wifi信息
     *
     * @return WifiInfo
     */
    public static WifiInfo getLinkWifiInfo() {
        Context context = ContextUtils.getApplicationContext();
        WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            Logger.e(TAG, "wifi manager is null !!!");
            return null;
        }
        // The returned WifiInfo comes straight from WifiManager and is not checked for an active
        // connection.
        return wifiManager.getConnectionInfo();
    }

    /**
     * 获取Wifi的Mac地址
     *
     * @return String
     */
    public static String getMacAddress() {
        Context context = ContextUtils.getApplicationContext();
        WifiManager wifiMgr = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        if (null == wifiMgr) {
            Logger.e(TAG, "wifi manager is null !!!");
            return null;
        }

        // When EmuiBuildVersion.isEmui10x() is true, the address comes from
        // getFactoryMacAddresses, found by reflection, instead of from the connection info. A
        // missing method or a null result gives null.
        if (EmuiBuildVersion.isEmui10x()) {
            Logger.i(TAG, "getMacAddress isEmui10x");

            Method method = Reflect.getMethod(wifiMgr.getClass(), "getFactoryMacAddresses");
            if (method == null) {
                Logger.i(TAG, "Method:getFactoryMacAddresses is null");
                return null;
            }
            Object result = Reflect.invoke(wifiMgr, method);
            if (result == null) {
                Logger.i(TAG, "object is null");
                return null;
            }
            // The array entries are joined with no separator, and then colons are removed by
            // StringUtils.removeColon.
            String[] cors = ClassCastUtils.cast(result, String[].class);
            return StringUtils.removeColon(
                    StringUtils.join("", cors));
        } else {
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            if (wifiInfo != null) {
                String mac = wifiInfo.getMacAddress();
                if (TextUtils.isEmpty(mac)) {
                    Logger.e(TAG, "mac address is empty!!!");
                    return null;
                }
                // For example, aa:bb:cc:dd:ee:ff becomes aabbccddeeff.
                return mac.replaceAll(":", "");
            }
        }
        // Reached when the connection info is null.
        return null;

    }

    /**
     * 通过标准API获取已分配IPV4地址列表
     *
     * @return 地址列表(已去掉IPV6的地址后缀)
     */
    private static ArrayList<String> getLoalAddressListBySDK() {
        ArrayList<String> ipAddressList = new ArrayList<String>(4);
        try {
            // The platform may return null here, which yields an empty list rather than an
            // exception.
            Enumeration<?> intIt = NetworkInterface.getNetworkInterfaces();
            if (intIt == null) {
                return ipAddressList;
            }
            while (intIt.hasMoreElements()) {
                NetworkInterface intf = (NetworkInterface)intIt.nextElement();
                String name = intf.getDisplayName();
                // Interfaces with no display name, or whose lower-cased name contains wlan, are
                // skipped. Locale.US keeps the lower-casing independent of the device language.
                if (intf.getDisplayName() == null
                        || name.toLowerCase(Locale.US).contains("wlan")) {
                    Logger.d(TAG, "interface name: " + intf.getDisplayName());
                    continue;
                }
                Enumeration<InetAddress> addresses = intf.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // Loopback and link-local addresses are dropped. Other IPv4 and IPv6 addresses
                    // both pass.
                    if (!address.isLoopbackAddress() && !address.isLinkLocalAddress()) {
                        String ip = address.getHostAddress();
                        ip = formatIp(ip);
                        ipAddressList.add(ip);
                    }
                }
            }
        } catch (SocketException e) {
            // A SocketException stops the scan, but the addresses collected before it are still
            // returned.
            Logger.e(TAG, "NetworkUtils get ip address SocketException: ");
        }
        return ipAddressList;
    }

    /**
     * 通过系统隐藏API获取已分配IPV4地址列表,适配ipv6
     *
     * @return 地址列表(已去掉IPV6的地址后缀)
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static ArrayList<String> getLocalAddressListBySysApi(Context context) {
        ArrayList<String> ipAddressList = new ArrayList<String>(4);
        if (context == null) {
            return ipAddressList;
        }
        ConnectivityManager connectivityManager =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == connectivityManager) {
            return ipAddressList;
        }
        // Link properties are read for the default network. With no default network they can be
        // null, which gives an empty list.
        LinkProperties linkProperties =
                connectivityManager.getLinkProperties(connectivityManager.getActiveNetwork());
        if (null == linkProperties) {
            return ipAddressList;
        }
        // Every link address of the default network is taken. This list has no loopback or
        // link-local filter.
        for (LinkAddress linkAddress : linkProperties.getLinkAddresses()) {
            Object address = linkAddress.getAddress();
            String ip = ((InetAddress)address).getHostAddress();
            ip = formatIp(ip);
            ipAddressList.add(ip);
        }
        return ipAddressList;
    }

    /**
     * 去除IP后面的site-local地址后缀
     *
     * @param ip IP
     * @return 格式化IP
     */
    private static String formatIp(String ip) {
        if (ip == null) {
            return null;
        }
        // Cuts at the first %. For example, fe80::1%wlan0 becomes fe80::1, and a string with no %
        // is returned unchanged.
        int index = ip.indexOf('%');
        if (index < 0) {
            return ip;
        }
        return ip.substring(0, index);
    }

    /**
     * 获取Wifi开关是否已经打开(不一定已连接)
     *
     * @return 开
     */
    public static boolean isWifiSwitchOn() {
        WifiManager wifiManager = (WifiManager)ContextUtils.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            Logger.e(TAG, "WifiManager is null!");
            return false;
        }
        // Reports only whether the Wi-Fi switch is on, not whether a network is joined.
        return wifiManager.isWifiEnabled();
    }

    /**
     * isDualSystem
     *
     * @return true：代表双系统；false：代表单系统
     */
    public static boolean isDualSystem() {
        // Only the values 1 or 2 of ro.config.workerspace count as dual. A missing property
        // defaults to 0 and counts as single.
        String workspace = SystemProperties.get("ro.config.workerspace", "0");
        return StringUtils.equals("1", workspace) || StringUtils.equals("2", workspace);
    }

    /**
     * wifi热点是否打开
     *
     * @return true：打开；false：关闭
     */
    public static boolean isWifiApEnable() {
        WifiManager wifiManager = (WifiManager)ContextUtils.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            Logger.e(TAG, "wifiManager is null !");
            return false;
        }

        // getWifiApState is looked up by reflection on the runtime WifiManager class. If it is
        // absent, the answer is false.
        Method method = Reflect.getMethod(wifiManager.getClass(), "getWifiApState");
        if (method == null) {
            Logger.e(TAG, "getWifiApState is null !");
            return false;
        }
        Integer state = (Integer)Reflect.invoke(wifiManager, method);
        // Only a returned value of 13 counts as enabled. A null result or any other value gives
        // false.
        if (state != null && state == 13) {
            Logger.i(TAG, "getWifiApState ap state is enable !");
            return true;
        }
        return false;
    }

    /**
     * 获取Wifi状态，WifiManager为空时视为关闭
     *
     * @return 状态
     */
    public static int getWifiState() {
        WifiManager wifiManager = (WifiManager)ContextUtils.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            // A missing WifiManager is reported as WIFI_STATE_DISABLED rather than as an unknown
            // state.
            return WifiManager.WIFI_STATE_DISABLED;
        }
        return wifiManager.getWifiState();
    }

    /**
     * 主动做Wifi扫描
     */
    public static void doWifiScan() {
        Context context = ContextUtils.getApplicationContext();
        if (context == null) {
            return;
        }
        WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            Logger.e(TAG, "wifiManager is null !, return");
            return;
        }
        // wifi处于关闭状态返回
        if (wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
            Logger.e(TAG, "wlan switch is off, return.");
            return;
        }
        // The scan also requires the system location switch on and airplane mode off. Each check
        // runs in order, and the first one that fails logs and returns.
        if (!SysUtils.checkLocationSwitchOpened()) {
            Logger.e(TAG, "System location switch not opened. return");
            return;
        }
        if (NetworkUtils.isAirModeOn(context)) {
            Logger.e(TAG, "Airmode on! return");
            return;
        }
        // A false result from startScan is only logged; the method reports nothing back to the
        // caller.
        if (!wifiManager.startScan()) {
            Logger.e(TAG, "wifi scan failed.");
        }
    }

    /**
     * wifi热点是否打开
     *
     * @return state
     */
    public static boolean getWifiApState() {
        WifiManager wifiManager = (WifiManager)ContextUtils.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            Logger.e(TAG, "wifiManager is null !");
            return false;
        }

        // Same lookup and result rule as isWifiApEnable: only a returned value of 13 from
        // getWifiApState gives true.
        Method method = Reflect.getMethod(wifiManager.getClass(), "getWifiApState");
        if (method == null) {
            Logger.e(TAG, "getWifiApState is null !");
            return false;
        }
        Integer state = (Integer)Reflect.invoke(wifiManager, method);
        if (state != null && state == 13) {
            Logger.i(TAG, "getWifiApState ap state is enable !");
            return true;
        }
        return false;
    }

    /**
     * Judge Data Roaming is enable
     *
     * @param cr context
     * @return Boolean
     */
    public static Boolean isDataRoamingEnabled(Context cr) {
        Logger.i(TAG, "check DataRoaming button state");
        // Settings.Global.getInt without a default throws SettingNotFoundException when a key is
        // absent. For DATA_ROAMING, that jumps to the outer catch and gives false without trying
        // the second-card keys.
        try {
            // DATA_ROAMING is settings for phone 1
            if (1 == Settings.Global.getInt(cr.getContentResolver(),
                    Settings.Global.DATA_ROAMING)) {
                return true;
            }
            // Three key names are tried for the second card. Each missing key counts as 0, so one
            // absent key never aborts the check.
            int roamingSim2;
            try {
                roamingSim2 = Settings.Global.getInt(cr.getContentResolver(),
                        "data_roaming_sim2");
            } catch (Settings.SettingNotFoundException snf) {
                Logger.d(TAG, "check data_roaming_sim2: " + snf.getMessage());
                roamingSim2 = 0;
            }
            int roamingUnderscore2;
            try {
                roamingUnderscore2 = Settings.Global.getInt(cr.getContentResolver(),
                        "data_roaming_2");
            } catch (Settings.SettingNotFoundException snf) {
                Logger.d(TAG, "check data_roaming_2: " + snf.getMessage());
                roamingUnderscore2 = 0;
            }
            int roaming2;
            try {
                roaming2 = Settings.Global.getInt(cr.getContentResolver(),
                        "data_roaming2");
            } catch (Settings.SettingNotFoundException snf) {
                Logger.d(TAG, "check data_roaming2: " + snf.getMessage());
                roaming2 = 0;
            }
            // Any one key equal to 1 is enough. For example, data_roaming_sim2 = 0 and
            // data_roaming_2 = 1 gives true.
            return roamingSim2 == 1 || roamingUnderscore2 == 1 || roaming2 == 1;
        } catch (Settings.SettingNotFoundException snfe) {
            Logger.e(TAG, "check DataRoamingEnabled: " + snfe.getMessage());
            return false;
        }
    }

    /**
     * 获取wifi 热点名称
     *
     * @return SSID
     */
    public static String getSSID() {
        String apName = "";
        WifiManager wifi = (WifiManager)ContextUtils.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);

        if (wifi != null) {
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null) {
                apName = info.getSSID();
                // A missing WifiManager, a missing WifiInfo or an empty SSID all fall through to
                // the empty-string result.
                if (!StringUtils.isEmpty(apName)) {
                    return apName;
                }
            }
        }
        return "";
    }

}
