/*
 * Reads an activity's window mode through an ActivityManagerEx class found by reflection. It
 * returns the mode as an int, or HW_MULTI_WINDOWING_MODE_NULL (-1) when the mode can't be read.
 * The class and method are looked up once, in static fields, when this class loads, and
 * getActivityWindowMode checks both before invoking.
 */
package com.huawei.hicloud.base.utils;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.huawei.hicloud.base.log.Logger;
import com.huawei.hicloud.base.reflect.Reflect;

import java.lang.reflect.Method;

public class ActivityWindowModeUtils {
    public static final int HW_MULTI_WINDOWING_MODE_NULL = -1;
    public static final int HW_MULTI_WINDOWING_MODE_PRIMARY = 100;
    public static final int HW_MULTI_WINDOWING_MODE_SECONDARY = 101;
    public static final int HW_MULTI_WINDOWING_MODE_FREEFORM = 102;
    private static final String TAG = "ActivityWindowModeUtils";

    /**
     * If this lookup or the method lookup below yields null, every call returns
     * HW_MULTI_WINDOWING_MODE_NULL.
     */
    private static final Class<?> CLASS_ACTIVITY_MANAGER_EX = Reflect.getClass("com.huawei.android" +
        ".app.ActivityManagerEx");
    private static final Method METHOD_GET_ACTIVITY_WINDOW_MODE = Reflect
        .getMethod(CLASS_ACTIVITY_MANAGER_EX, "getActivityWindowMode", Activity.class);

    /**
     * 获取当前Activity的显示模式
     *
     * @param activity
     * @return 当前Activity的显示模式，取值为HW_MULTI_WINDOWING_MODE_PRIMARY、
     * HW_MULTI_WINDOWING_MODE_SECONDARY、HW_MULTI_WINDOWING_MODE_FREEFORM
     */
    public static int getActivityWindowMode(@NonNull Activity activity) {
        if (CLASS_ACTIVITY_MANAGER_EX == null || METHOD_GET_ACTIVITY_WINDOW_MODE == null) {
            Logger.d(TAG, "the method " + "getActivityWindowMode acquire fail");
            return HW_MULTI_WINDOWING_MODE_NULL;
        }
        Object invokeResult= Reflect.invoke(CLASS_ACTIVITY_MANAGER_EX,METHOD_GET_ACTIVITY_WINDOW_MODE, activity);
        // A null result is reported as HW_MULTI_WINDOWING_MODE_NULL instead of a mode.
        if ( invokeResult== null ) {
            Logger.i(TAG, "getActivityWindowMode return is empty");
            return HW_MULTI_WINDOWING_MODE_NULL;
        }
        int windingMode;
        try {
            // The result is parsed from its string form, so an Integer 101 becomes "101" and then
            // 101. A non-numeric result lands in the catch and gives -1, and numbers outside the
            // listed constants are returned unchanged.
            windingMode= Integer.valueOf(String.valueOf(invokeResult));
        } catch (NumberFormatException e) {
            Logger.e(TAG, "HW_MULTI_WINDOWING_MODE is not normal");
            return HW_MULTI_WINDOWING_MODE_NULL;
        }
        Logger.d(TAG,"getActivityWindowMode :"+windingMode);

        return windingMode;
    }

}
