// Stand-in for the HiAnalytics kit's com.huawei.hianalytics.DeviceInfoRepository (analytics SDK, not served; the tree holds some of
// the kit's helper files in this package): no identifier record is stored here, so lookups answer null.
package com.huawei.hianalytics;

public final class DeviceInfoRepository {
    private DeviceInfoRepository() {
    }

    public static DeviceInfo getDeviceInfo(String appId, String channel) {
        return null;
    }

    public static String getLogTag(Class<?> cls) {
        return cls.getSimpleName();
    }
}
