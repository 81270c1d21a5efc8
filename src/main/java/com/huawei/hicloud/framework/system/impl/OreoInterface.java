/*
 * Overrides only the serial lookup. It first calls Build.getSerial through reflection and falls
 * back to the inherited Build.SERIAL read when that fails or yields nothing usable. ApInterface
 * selects it for API levels 26 and 27.
 */
package com.huawei.hicloud.framework.system.impl;

import android.text.TextUtils;

import com.huawei.hicloud.base.log.Logger;

import java.lang.reflect.Method;

public class OreoInterface extends NInterface {

    private final static String TAG = "OreoInterface";
    private final static String SN_UNKNOWN = "unknown";

    @Override
    public String getBuildSerial() {
        String serial;
        try {
            Class c = Class.forName("android.os.Build");
            if (c == null) {
                Logger.e(TAG, "getBuildSerial: Class not found");
                return SN_UNKNOWN;
            }
            Method get = c.getDeclaredMethod("getSerial");
            if (get == null) {
                Logger.e(TAG, "getBuildSerial: Method not found");
                return SN_UNKNOWN;
            }
            serial = (String) get.invoke(c);
        } catch (Exception e) {
            Logger.e(TAG, "OreoInterface getBuildSerial Exception: " + e.getMessage());
            serial = SN_UNKNOWN;
        }
        // A null, empty or "unknown" result in any case defers to super. The caller then gets
        // BaseInterface's answer, which is Build.SERIAL or SN_UNKNOWN.
        if (!TextUtils.isEmpty(serial) && !SN_UNKNOWN.equalsIgnoreCase(serial)) {
            return serial;
        }
        return super.getBuildSerial();
    }

}
