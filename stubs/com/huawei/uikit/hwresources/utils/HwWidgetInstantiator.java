// Stand-in for HwUIKit's com.huawei.uikit.hwresources.utils.HwWidgetInstantiator (UI kit, not served): no
// device-specific widget variants exist here, so the class itself is named and built through its (Context)
// constructor.
package com.huawei.uikit.hwresources.utils;

import android.content.Context;
import android.util.Log;

public class HwWidgetInstantiator {
    private static final String TAG = "HwWidgetInstantiator";

    public static String getDeviceClassName(Context context, Class<?> cls, int type) {
        return cls.getName();
    }

    public static Object instantiate(Context context, String className, Class<?> cls) {
        try {
            Class<?> target = Class.forName(className, true, cls.getClassLoader());
            if (!cls.isAssignableFrom(target)) {
                return null;
            }
            return target.getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.w(TAG, "instantiate " + className + " failed: " + e);
            return null;
        }
    }
}
