// Stand-in for the HMS network kit's framework.common.NetworkUtil: network type, state and signal strength, read
// from the platform (ConnectivityManager, WifiManager, TelephonyManager). Types: 1 Wi-Fi, 2/3/4/5 = 2G/3G/4G/5G
// mobile, 0 none, -1 unknown.
package com.huawei.hms.framework.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.CellSignalStrength;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

public final class NetworkUtil {
    private NetworkUtil() {
    }

    public static NetworkInfo getNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static int getNetworkType(Context context) {
        return getNetworkType(getNetworkInfo(context));
    }

    public static int getNetworkType(NetworkInfo info) {
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return -1;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 5;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return -1;
            default:
                return 3;
        }
    }

    public static NetworkInfo.DetailedState networkStatus(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info == null ? NetworkInfo.DetailedState.DISCONNECTED : info.getDetailedState();
    }

    public static int getWifiRssi(Context context) {
        WifiInfo info = wifiInfo(context);
        return info == null ? -127 : info.getRssi();
    }

    public static String getWifiGatewayIp(Context context) {
        if (context == null) {
            return null;
        }
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (manager == null || manager.getDhcpInfo() == null) {
            return null;
        }
        int gateway = manager.getDhcpInfo().gateway;
        return (gateway & 0xff) + "." + ((gateway >> 8) & 0xff) + "." + ((gateway >> 16) & 0xff) + "."
                + ((gateway >> 24) & 0xff);
    }

    public static int getMobileRsrp(Context context) {
        if (context == null) {
            return 0;
        }
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        SignalStrength strength;
        try {
            strength = manager == null ? null : manager.getSignalStrength();
        } catch (SecurityException e) {
            return 0;
        }
        if (strength == null) {
            return 0;
        }
        for (CellSignalStrength cell : strength.getCellSignalStrengths()) {
            return cell.getDbm();
        }
        return 0;
    }

    private static WifiInfo wifiInfo(Context context) {
        if (context == null) {
            return null;
        }
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return manager == null ? null : manager.getConnectionInfo();
    }
}
