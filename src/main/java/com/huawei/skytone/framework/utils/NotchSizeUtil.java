/*
 * Detects a screen notch and lets an activity lay out into it. hasNotchInScreen gates the other
 * two methods: it returns false before Android P, or when a notch helper class loaded by name
 * cannot be found or called. isNotchTurnOn and setCutoutModeAlways both stop early when it returns
 * false. isNotchTurnOn then reads a secure setting, while setCutoutModeAlways writes the
 * cutout-mode field of the activity window's layout params through reflection.
 */
package com.huawei.skytone.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.reflect.Reflect;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 刘海屏工具类
 */
public class NotchSizeUtil {
    private static final String TAG = "NotchSizeUtil";

    /**
     * Checks if has notch in screen.
     * 　 　游戏、视频、直播等针对View做全屏的场景，需要判断当前设备是否有刘海区域再进行显示
     *
     * return true if has notch, otherwise return false
     */
    public static boolean hasNotchInScreen(Context context) {
        // The API level is checked before the context, so on releases before P even a null context
        // simply gives false.
        if (!SysUtils.isPOrLater()) {
            Logger.e(TAG, "hasNotchInScreen() false  No Android P:" + Build.VERSION.SDK_INT);
            return false;
        }

        if (context == null) {
            Logger.e(TAG, "hasNotchInScreen() context is null");
            return false;
        }
        boolean ret = false;
        try {
            String className = "com.huawei.android.util.HwNotchSizeUtil";
            // The helper class is loaded by name through the context's class loader. On devices
            // without it, ClassNotFoundException is caught and the result stays false.
            Class<?> hwNotchSizeUtil = context.getClassLoader().loadClass(className);
            String hasNotchString = "hasNotchInScreen";
            Method hasNotchInScreen = hwNotchSizeUtil.getMethod(hasNotchString);
            // The method is invoked as a static method, so the Class object passed as the receiver
            // is ignored. The boxed result is unboxed to boolean.
            ret = (boolean)hasNotchInScreen.invoke(hwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Logger.e(TAG, "ClassNotFoundException, " + e.getMessage());
        } catch (NoSuchMethodException e) {
            Logger.e(TAG, "NoSuchMethodException, " + e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.e(TAG, "IllegalAccessException, " + e.getMessage());
        } catch (InvocationTargetException e) {
            Logger.e(TAG, "InvocationTargetException, " + e.getMessage());
        }
        return ret;
    }

    /**
     * 　　当设备有刘海区域时，需要获取用户是否开启了刘海区域，只有开启了刘海区域才做愿意做全屏展示的正常
     *
     * @return true if turn on, otherwise return off
     */
    public static boolean isNotchTurnOn(Context context) {
        if (context == null) {
            Logger.e(TAG, "isNotchTurnOn() false, context is null");
            return false;
        }

        if (!NotchSizeUtil.hasNotchInScreen(context)) {
            Logger.e(TAG, "isNotchTurnOn() false, No NotchInScreen");
            return false;
        }

        int notchTurnOff = 0;
        String notchStateScreen = "display_notch_status";
        // A missing display_notch_status setting defaults to 0, which counts as off. Any nonzero
        // value counts as on.
        int displayNotchStatus = Settings.Secure.getInt(context.getContentResolver(), notchStateScreen,
                notchTurnOff);
        return displayNotchStatus != 0;
    }

    /**
     * 设置左右可显示LayoutInDisplayCutoutMode
     * LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES:表示在左右可显示部位会侵占刘海区域
     * LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS:表示Activity右面的可显区域总是会侵占刘海区域
     * LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER:表示在左右可显示部位总是不侵占刘海区域
     *
     * @param activity 调用该函数的Activity
     */
    public static void setCutoutModeAlways(Activity activity) {
        final String layoutInDisplayCutoutMode = "layoutInDisplayCutoutMode";
        final int layoutInDisplayCutoutModeAlways = 1;
        if (activity == null) {
            Logger.e(TAG, "setModeAndNotchFlag() Activity is null");
            return;
        }
        // Activities that are destroyed or finishing are left unchanged.
        if (activity.isDestroyed() || activity.isFinishing()) {
            Logger.e(TAG, "setModeAndNotchFlag() Activity invalid");
            return;
        }

        if (!hasNotchInScreen(activity)) {
            Logger.e(TAG, "setModeAndNotchFlag() No NotchInScreen");
            return;
        }

        Window window = activity.getWindow();
        if (window == null) {
            Logger.e(TAG, "setModeAndNotchFlag() Window null");
            return;
        }

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (layoutParams == null) {
            Logger.e(TAG, "setModeAndNotchFlag() Attributes null");
            return;
        }

        try {
            // The field is found by name through Reflect.getDeclaredField on the runtime layout
            // params class. If it is not found, nothing changes.
            Field layoutInDisplayCutoutModeField = Reflect
                    .getDeclaredField(layoutParams.getClass(), layoutInDisplayCutoutMode);
            if (layoutInDisplayCutoutModeField == null) {
                Logger.e(TAG, "setModeAndNotchFlag() layoutInDisplayCutoutMode null");
                return;
            }
            // Writes the int 1 held in layoutInDisplayCutoutModeAlways into the window's
            // attributes object. An IllegalAccessException is only logged.
            layoutInDisplayCutoutModeField.set(layoutParams, layoutInDisplayCutoutModeAlways);
        } catch (IllegalAccessException e) {
            Logger.e(TAG, "setModeAndNotchFlag IllegalAccessException, " + e.getMessage());
        }
    }
}
