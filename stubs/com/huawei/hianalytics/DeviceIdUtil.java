// Stand-in for the HiAnalytics kit's com.huawei.hianalytics.DeviceIdUtil (analytics SDK, not served; the tree holds some of
// the kit's helper files in this package): device identifier reads. The device is not rebuilt: no serial, UDID, IMEI or EMUI version is readable here, so each answers empty.
package com.huawei.hianalytics;

import android.content.Context;
import android.util.Pair;

public final class DeviceIdUtil {
    private DeviceIdUtil() {
    }

    public static Pair<String, String> getIdPair(Context context) {
        return new Pair<>("", "");
    }

    public static String getEmuiVersion() {
        return "";
    }

    public static String getSerial(Context context) {
        return "";
    }

    public static String getUdid() {
        return "";
    }

    public static String getImei(Context context) {
        return "";
    }
}
