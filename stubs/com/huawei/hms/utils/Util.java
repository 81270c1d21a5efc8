// Stand-in for the HMS Core SDK base (com.huawei.hms.utils.Util): reads the app id that an HMS app declares in its
// manifest meta-data ("com.huawei.hms.client.appid", form "appid=NNN"); null when there is none.
package com.huawei.hms.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class Util {
    private Util() {
    }

    public static String getAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get("com.huawei.hms.client.appid");
            if (value == null) {
                return null;
            }
            String appId = String.valueOf(value);
            return appId.startsWith("appid=") ? appId.substring("appid=".length()) : appId;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
