/*
 * Adds display cutout and notch support by reaching platform and vendor classes through Reflect.
 * getDisplayCutout fetches the cutout object from WindowInsets. Each getSafeInset method resolves
 * a DisplayCutout getter and applies it to that object, so every inset call repeats the cutout
 * lookup. setLayoutInDisplayCutoutMode writes a layout field found by name, and the notch methods
 * query a utility class found by name. Failures at each step are logged and turn into null, 0,
 * false or no change.
 */
package com.huawei.hicloud.framework.system.impl;

import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.huawei.hicloud.base.log.Logger;
import com.huawei.hicloud.base.reflect.Reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PieInterface extends OreoInterface {

    private static final String TAG = "PieInterface";

    private static final String WINDOWINSERTS_API = "android.view.WindowInsets";

    private static final String DISPLAYCOUNT_API = "android.view.DisplayCutout";

    private static final String WINDOWMANAGER_API = "android.view.WindowManager";

    // 便于兼容低版本，使用android p属性值
    public static final int LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS = 1;

    @Override
    public Object getDisplayCutout(WindowInsets windowInsets) {
        // A null windowInsets is logged but does not end the call; the result then depends on how
        // Reflect.invoke handles a null receiver.
        if (windowInsets == null) {
            Logger.e(TAG, "windowInsets is null");
        }
        Class<?> windowInsetsClass = Reflect.getClass(WINDOWINSERTS_API);
        if (windowInsetsClass == null) {
            Logger.e(TAG, "the class WindowInsets acquire fail");
            return null;
        }
        Method getDisplayCutout = Reflect.getMethod(windowInsetsClass, "getDisplayCutout");
        if (getDisplayCutout == null) {
            Logger.e(TAG, "the method  getDisplayCutout acquire fail");
            return null;
        }
        // Returns the cutout as an untyped Object; the inset methods below accept only Integer
        // results from it.
        return Reflect.invoke(windowInsets, getDisplayCutout);
    }

    @Override
    public int getSafeInsetBottom(WindowInsets windowInsets) {
        // Resolves the DisplayCutout class and getter on every call; unlike BaseInterface's static
        // fields, nothing is cached.
        Class<?> displayCountYClass = Reflect.getClass(DISPLAYCOUNT_API);
        if (displayCountYClass == null) {
            Logger.e(TAG, "the class DisplayCutout acquire fail");
            return 0;
        }
        Method getSafeInsetBottom = Reflect.getMethod(displayCountYClass, "getSafeInsetBottom");
        if (getSafeInsetBottom == null) {
            Logger.e(TAG, "the method getSafeInsetBottom acquire fail");
            return 0;
        }
        // Applies the getter to the cutout from getDisplayCutout. Anything that is not an Integer,
        // including null, becomes 0, while an Integer 80 is unboxed to 80.
        Object object = Reflect.invoke(getDisplayCutout(windowInsets), getSafeInsetBottom);
        if (!(object instanceof Integer)) {
            return 0;
        }
        return (int) object;
    }

    @Override
    public int getSafeInsetLeft(WindowInsets windowInsets) {
        // Same three steps as getSafeInsetBottom, using the left-side getter.
        Class<?> displayCountYClass = Reflect.getClass(DISPLAYCOUNT_API);
        if (displayCountYClass == null) {
            Logger.e(TAG, "the class DisplayCutout acquire fail");
            return 0;
        }
        Method getSafeInsetLeft = Reflect.getMethod(displayCountYClass, "getSafeInsetLeft");
        if (getSafeInsetLeft == null) {
            Logger.e(TAG, "the method left acquire fail");
            return 0;
        }
        Object object = Reflect.invoke(getDisplayCutout(windowInsets), getSafeInsetLeft);
        if (!(object instanceof Integer)) {
            return 0;
        }
        return (int) object;
    }

    @Override
    public int getSafeInsetRight(WindowInsets windowInsets) {
        // Same three steps as getSafeInsetBottom, using the right-side getter.
        Class<?> displayCountYClass = Reflect.getClass(DISPLAYCOUNT_API);
        if (displayCountYClass == null) {
            Logger.e(TAG, "the class DeviceNetworkManager acquire fail");
            return 0;
        }
        Method getSafeInsetRight = Reflect.getMethod(displayCountYClass, "getSafeInsetRight");
        if (getSafeInsetRight == null) {
            Logger.e(TAG, "the method getSafeInsetRight acquire fail");
            return 0;
        }
        Object object = Reflect.invoke(getDisplayCutout(windowInsets), getSafeInsetRight);
        if (!(object instanceof Integer)) {
            return 0;
        }
        return (int) object;
    }

    @Override
    public int getSafeInsetTop(WindowInsets windowInsets) {
        // Same three steps as getSafeInsetBottom, using the top getter.
        Class<?> displayCountYClass = Reflect.getClass(DISPLAYCOUNT_API);
        if (displayCountYClass == null) {
            Logger.e(TAG, "the class DisplayCutout acquire fail");
            return 0;
        }
        Method getSafeInsetTop = Reflect.getMethod(displayCountYClass, "getSafeInsetTop");
        if (getSafeInsetTop == null) {
            Logger.e(TAG, "the method getSafeInsetTop acquire fail");
            return 0;
        }
        Object object = Reflect.invoke(getDisplayCutout(windowInsets), getSafeInsetTop);
        if (!(object instanceof Integer)) {
            return 0;
        }
        return (int) object;
    }

    @Override
    public void setLayoutInDisplayCutoutMode(Window window) {
        // A null window throws here; null attributes end the call with no change.
        WindowManager.LayoutParams attribute = window.getAttributes();
        if (attribute == null) {
            return;
        }
        Class<?> windowManagerClass = Reflect.getClass(WINDOWMANAGER_API);
        if (windowManagerClass == null) {
            Logger.e(TAG, "the class LayoutParams acquire fail");
            return;
        }

        // Scans every nested class of WindowManager for a declared field named
        // layoutInDisplayCutoutMode rather than naming LayoutParams directly, then writes into the
        // window's current attributes through Field.setInt.
        Class<?>[] calLayoutParams = windowManagerClass.getDeclaredClasses();
        for (Class<?> calLayoutParam : calLayoutParams) {
            Field[] layoutParamList = calLayoutParam.getDeclaredFields();
            for (Field field : layoutParamList) {
                if ("layoutInDisplayCutoutMode".equals(field.getName())) {
                    // 使用特定属性，刘海区域显示方式，适配p版本
                    try {
                        // setAttributes is needed for the window to apply the edited params. The
                        // break only stops scanning fields of the current nested class, and an
                        // IllegalAccessException is logged while the scan goes on.
                        field.setInt(attribute, LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS);
                        window.setAttributes(attribute);
                        // 查找到属性进行退出
                        break;
                    } catch (IllegalAccessException e) {
                        Logger.e(TAG, "layoutInDisplayCutoutMode failed to be setInt");
                    }
                }
            }
        }
    }

    /**
     * 判断设备是否是刘海屏
     *
     * @return 如果是刘海屏返回true，否则为false
     */
    @Override
    public boolean hasNotchInScreen() {
        // Creates an instance of the utility class and calls hasNotchInScreen on it; any
        // non-Boolean result, including null, counts as no notch.
        Class<?> hwNotchSizeUtilClass = Reflect.getClass("com.huawei.android.util.HwNotchSizeUtil");
        if (hwNotchSizeUtilClass == null) {
            Logger.e(TAG, "the class HwNotchSizeUtil acquire fail");
            return false;
        }
        Object hwNotchSizeUtil = Reflect.newInstance(hwNotchSizeUtilClass);
        Method methodHasNotchInScreen = Reflect.getMethod(hwNotchSizeUtilClass, "hasNotchInScreen");
        if (methodHasNotchInScreen == null) {
            Logger.e(TAG, "the method hasNotchInScreen acquire fail");
            return false;
        }
        Object object = Reflect.invoke(hwNotchSizeUtil, methodHasNotchInScreen);
        if (!(object instanceof Boolean)) {
            return false;
        }
        return (boolean) object;
    }

    @Override
    public int getNotchWidth() {
        // A one-element array holding 0, so every early return gives 0.
        int[] notchSize = {0};
        Class<?> hwNotchSizeUtilClass = Reflect.getClass("com.huawei.android.util.HwNotchSizeUtil");
        if (hwNotchSizeUtilClass == null) {
            return notchSize[0];
        }
        Method methodGetNotchSize = Reflect.getMethod(hwNotchSizeUtilClass, "getNotchSize");
        if (methodGetNotchSize == null) {
            return notchSize[0];
        }
        // Passes the class object as receiver; the result replaces the default only when it is an
        // int[].
        Object object = Reflect.invoke(hwNotchSizeUtilClass, methodGetNotchSize);
        if (object instanceof int[]) {
            notchSize = (int[]) object;
        }
        // Returns index 1 when the array has at least two entries, e.g. {100, 80} gives 80.
        // Shorter arrays, including the default {0}, give 0.
        if (notchSize.length > 1) {
            return notchSize[1];
        }
        return 0;
    }
}
