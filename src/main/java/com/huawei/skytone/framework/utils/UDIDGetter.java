/*
 * Reads the device UDID by calling a static getUDID method through reflection on a platform class
 * looked up by name. When the class, the method or the call fails, it logs and leaves the result
 * null.
 */
package com.huawei.skytone.framework.utils;

import com.huawei.skytone.framework.ability.log.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class UDIDGetter {

    private static final String TAG = "UDIDGetter";

    public static String getUDID() {
        String udid = null;
        try {
            Class<?> clazz = Class.forName("com.huawei.android.os.BuildEx");
            Method mtd = clazz.getMethod("getUDID");
            udid = (String) mtd.invoke(null);

        } catch (ClassNotFoundException e) {
            Logger.e(TAG,"Class com.huawei.android.os.BuildEx not found.");

        } catch (NoSuchMethodException e) {
            Logger.e(TAG,"No such method.");

        } catch (InvocationTargetException e) {
            Logger.e(TAG,"Device UDID access denied.");

        } catch (IllegalAccessException e) {
            Logger.e(TAG,"Get UDID failed. Please check!");
        }

        // A null, empty or non-64-character value is only logged. It is still returned as is, so
        // callers must check it themselves.
        if (StringUtils.isEmpty(udid) || udid.length() != 64) {
            Logger.e(TAG,"udid illegal.");
        }
        return udid;
    }
}
