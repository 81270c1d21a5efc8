// Stand-in for the HiAnalytics kit's com.huawei.hianalytics.DeviceInfo (analytics SDK, not served; the tree holds some of
// the kit's helper files in this package): the stored identifier record of an app and channel.
package com.huawei.hianalytics;

public class DeviceInfo {
    public String udid;

    public String imei;

    public String sn;

    public boolean udidAllowed;

    public boolean imeiAllowed;

    public boolean snAllowed;
}
