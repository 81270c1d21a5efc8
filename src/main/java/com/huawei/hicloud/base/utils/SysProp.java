/*
 * Reads Android system properties through reflection on android.os.SystemProperties, with one
 * overload each for int, String and boolean. Each overload looks up the class and the matching
 * getter by name, invokes it statically with the key and default, and returns the caller's default
 * if any reflective step throws. No state is shared, so the overloads can be called in any order.
 */
package com.huawei.hicloud.base.utils;

import com.huawei.hicloud.base.log.Logger;

import java.lang.reflect.Method;

/**
 * 获取系统属性类
 */
public class SysProp {
    private static final String TAG = "SysProp";

    /**
     * getMethod finds only public methods, while the String and boolean overloads use
     * getDeclaredMethod. The receiver passed to invoke is ignored for a static method.
     */
    public static int getSystemProperty(String key, int def) {
        try {
            Class<?> sysProp = Class.forName("android.os.SystemProperties");
            if (sysProp == null) {
                Logger.e(TAG, "getSystemProperty(i): Class not found");
                return def;
            }
            Method getter = sysProp.getMethod("getInt", String.class, int.class);
            if (getter == null) {
                Logger.e(TAG, "getSystemProperty(i): Method not found");
                return def;
            }
            return (Integer) getter.invoke(sysProp, key, def);
        } catch (Exception e) {
            Logger.e(TAG, "getSystemProperty(i) error: " + e.getMessage());
        }
        return def;
    }

    public static String getSystemProperty(String key, String def) {
        String result = def;
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            if (systemPropertiesClass == null) {
                Logger.e(TAG, "getSystemProperty(s): Class not found");
                return def;
            }
            Method get = systemPropertiesClass.getDeclaredMethod("get", String.class, String.class);
            if (get == null) {
                Logger.e(TAG, "getSystemProperty(s): Method not found");
                return def;
            }
            result = (String) get.invoke(systemPropertiesClass, key, def);
        } catch (Exception e) {
            Logger.e(TAG, "getSystemProperty(s) error: " + e.getMessage());
        }
        return result;
    }

    public static boolean getSystemProperty(String key, boolean def) {
        boolean result = def;
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            if (systemPropertiesClass == null) {
                Logger.e(TAG, "getSystemProperty(b): Class not found");
                return def;
            }
            Method getBoolean = systemPropertiesClass.getDeclaredMethod("getBoolean", String.class, boolean.class);
            if (getBoolean == null) {
                Logger.e(TAG, "getSystemProperty(b): Method not found");
                return def;
            }
            // The boxed Boolean result is unboxed here. Any exception, including a failed invoke,
            // leaves result at def.
            result = (boolean) getBoolean.invoke(systemPropertiesClass, key, def);
        } catch (Exception e) {
            Logger.e(TAG, "getSystemProperty(b) error: " + e.getMessage());
        }
        return result;
    }
}
