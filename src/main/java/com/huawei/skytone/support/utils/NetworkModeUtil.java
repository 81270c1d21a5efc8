/*
 * Maps TelephonyManager network type codes to generation labels through a static SparseArray
 * filled once at class load. It also filters operator names that stand for no service.
 */
package com.huawei.skytone.support.utils;

import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.SparseArray;

/**
 * 获取通信模式名称
 *
 */
public class NetworkModeUtil {
    /**
     * Keys are TelephonyManager network type codes and values are the labels 2G to 5G. The array
     * is only read after the static block has filled it.
     */
    private static final SparseArray<String> NETWORKTYPE_NAME_MAP = new SparseArray<>();

    static {
        // 2G
        NETWORKTYPE_NAME_MAP.put(TelephonyManager.NETWORK_TYPE_GPRS, "2G");
        NETWORKTYPE_NAME_MAP.put(TelephonyManager.NETWORK_TYPE_EDGE, "2G");
        NETWORKTYPE_NAME_MAP.put(TelephonyManager.NETWORK_TYPE_1xRTT, "2G");
        NETWORKTYPE_NAME_MAP.put(TelephonyManager.NETWORK_TYPE_CDMA, "2G");
        NETWORKTYPE_NAME_MAP.put(TelephonyManager.NETWORK_TYPE_IDEN, "2G");

        // 3G
        NETWORKTYPE_NAME_MAP.put(TelephonyManager.NETWORK_TYPE_UMTS, "3G");
        NETWORKTYPE_NAME_MAP.put(TelephonyManager.NETWORK_TYPE_EVDO_0, "3G");
        NETWORKTYPE_NAME_MAP.put(TelephonyManager.NETWORK_TYPE_EVDO_A, "3G");
        NETWORKTYPE_NAME_MAP.put(TelephonyManager.NETWORK_TYPE_HSDPA, "3G");
        NETWORKTYPE_NAME_MAP.put(TelephonyManager.NETWORK_TYPE_HSUPA, "3G");
        NETWORKTYPE_NAME_MAP.put(TelephonyManager.NETWORK_TYPE_HSPA, "3G");
        NETWORKTYPE_NAME_MAP.put(TelephonyManager.NETWORK_TYPE_EVDO_B, "3G");
        NETWORKTYPE_NAME_MAP.put(TelephonyManager.NETWORK_TYPE_EHRPD, "3G");
        NETWORKTYPE_NAME_MAP.put(TelephonyManager.NETWORK_TYPE_HSPAP, "3G");

        // 4G
        NETWORKTYPE_NAME_MAP.put(TelephonyManager.NETWORK_TYPE_LTE, "4G");

        // 5G
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // NR is registered only on API level Q and later, so on earlier releases that code
            // maps to an empty name.
            NETWORKTYPE_NAME_MAP.put(TelephonyManager.NETWORK_TYPE_NR, "5G");
        }
    }

    /**
     * 获取通信模式名称。
     *
     * @param networkType 通信模式标识。
     * @return 通信模式名称。
     */
    public static String getNetworkModeName(int networkType) {
        // indexOfKey separates a missing key from a stored value. Unmapped types, such as the
        // unknown type, give an empty string rather than null.
        return NETWORKTYPE_NAME_MAP.indexOfKey(networkType) >= 0 ? NETWORKTYPE_NAME_MAP.get(networkType) : "";
    }

    private static final String[] FILTER_NAME = {"null", "无服务", "沒有服務", "沒有服務", "No service"};

    /**
     * 过滤掉不合理的运营商名字。
     *
     * @return 合法的名字或者null。
     */
    public static String filterInvalidName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // The comparison ignores case, so No Service or NULL also count as invalid. Null or empty
        // input likewise yields null.
        for (String invalidName : FILTER_NAME) {
            if (invalidName.equalsIgnoreCase(name)) {
                return null;
            }
        }
        return name;
    }
}
