/*
 * Lazily caches device identifiers on the shared SdkContext report options. Each final getter
 * returns its field, first filling it from DeviceIdUtil when the field is null or empty.
 * Subclasses supply the permission flags and the hash.
 */
package com.huawei.hianalytics;

import android.content.Context;
import android.text.TextUtils;

public abstract class DeviceIdBase {
    public abstract int getFlags();

    public abstract String hash(String value);

    public final String getCachedSerial(Context context) {
        ReportOptions reportOptions = SdkContext.getInstance().reportOptions;
        if (TextUtils.isEmpty(reportOptions.deviceId)) {
            reportOptions.deviceId = DeviceIdUtil.getSerial(context);
        }
        return reportOptions.deviceId;
    }

    public final String getCachedUdid() {
        ReportOptions reportOptions = SdkContext.getInstance().reportOptions;
        // The UDID is kept in reportOptions.channel and the IMEI in appSecret; an empty fetch is
        // retried on the next call.
        if (TextUtils.isEmpty(reportOptions.channel)) {
            reportOptions.channel = DeviceIdUtil.getUdid();
        }
        return reportOptions.channel;
    }

    public final String getCachedImei(Context context) {
        ReportOptions reportOptions = SdkContext.getInstance().reportOptions;
        if (TextUtils.isEmpty(reportOptions.appSecret)) {
            reportOptions.appSecret = DeviceIdUtil.getImei(context);
        }
        return reportOptions.appSecret;
    }
}
