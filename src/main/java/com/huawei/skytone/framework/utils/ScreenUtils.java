/*
 * Static helpers that query screen and window state through system services. They cover display
 * sizes and metrics from the WindowManager, lock-screen and power state, a square-screen check,
 * and window recording flags. Several methods use the application context from ContextUtils and
 * return 0, false or an empty Point when a service is unavailable. getActivityDisplay and
 * getDisplayRealSize work from the caller's Activity or Context instead.
 */
package com.huawei.skytone.framework.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Point;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.huawei.android.view.LayoutParamsEx;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;

/**
 * desc: 用于获取、设置屏幕相关信息<p>
 */
public abstract class ScreenUtils {
    private static final String TAG = "ScreenUtils";

    /** 获取当前屏幕的显示尺寸 */
    public static Point getDisplaySize() {
        // Stays (0,0) when no window manager is returned. getSize gives the size available to the
        // app, unlike getRealSize in getDisplayRealSize.
        Point point = new Point();
        WindowManager windowManager = (WindowManager) ContextUtils.getApplicationContext().
                getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getSize(point);
        }
        return point;
    }

    /**
     * 获取显示对象
     *
     * @param context  Activity对象
     * @return 显示对象
     */
    public static Display getActivityDisplay(Activity context) {
        // Null is returned for a null, destroyed or finishing Activity, and also when the window
        // manager or display is missing, so callers must check for null.
        if ((context == null) || (context.isDestroyed()) || (context.isFinishing())) {
            Logger.w(TAG, "recalcVSimCircleLayout baseActivity is invaild");
            return null;
        }

        WindowManager wm = context.getWindowManager();
        if (wm == null) {
            Logger.w(TAG, "getDisplayWidth wm is null");
            return null;
        }

        Display display = wm.getDefaultDisplay();
        if (display == null) {
            Logger.w(TAG , "display is null");
            return null;
        }
        return display;
    }

    /**
     * 判断锁屏界面是否在前端。
     *
     * @return true表示锁屏界面在前端，false表示锁屏界面不在前端。
     */
    public static boolean isScreenLock() {
        // A null result from ClassCastUtils.cast is treated as not locked.
        KeyguardManager keyguardManager = ClassCastUtils.cast(ContextUtils.getApplicationContext().
                getSystemService(Context.KEYGUARD_SERVICE), KeyguardManager.class);
        // inKeyguardRestrictedInputMode is true while the keyguard is showing.
        return keyguardManager != null && keyguardManager.inKeyguardRestrictedInputMode();
    }

    /**
     * 判断屏幕是否打开。<p>
     *
     * @return true表示屏幕打开，false表示屏幕未打开。
     */
    public static boolean isScreenOn() {
        PowerManager pm = ClassCastUtils.cast(ContextUtils.getApplicationContext().
                getSystemService(Context.POWER_SERVICE), PowerManager.class);
        // A missing PowerManager is reported as screen off.
        return pm != null && pm.isScreenOn();
    }

    /**
     * 是否不是普通屏幕
     */
    public static boolean isSquareScreen() {
        // Returns true whenever RasterizeUtils reports the screen as not normal.
        return !RasterizeUtils.getInstance().isNormalScreen();
    }

    /**
     * 获取屏幕宽度，单位：像素。<p>
     *
     * @return 屏幕宽度，单位：像素。
     */
    public static int getDisplayMetricsWidthRawly(boolean withoutControlBar) {
        WindowManager windowManager = (WindowManager) ContextUtils.getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Without a window manager, the new DisplayMetrics keeps its default width of 0, which is
        // returned.
        if (null != windowManager) {
            // true uses getRealMetrics, the full physical size including system decorations; false
            // uses getMetrics, which excludes them.
            if (withoutControlBar) {
                windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
            } else {
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            }
        }

        return displayMetrics.widthPixels;
    }

    /**
     * 获取屏幕高度，单位：像素。<p>
     *
     * @return 屏幕高度，单位：像素。
     */
    public static int getDisplayMetricsHeightRawly(boolean withoutControlBar) {
        WindowManager windowManager = (WindowManager) ContextUtils.getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Same source selection as the width method; 0 is returned when no window manager is
        // available.
        if (null != windowManager) {
            if (withoutControlBar) {
                windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
            } else {
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            }
        }
        return displayMetrics.heightPixels;
    }

    /**
     *  计算可显示宽度
     *
     * @param maxWidth 最大显示宽度
     * @param padding 内边间距
     * @return 可显示宽度
     */
    public static int getSquareImageWidth(int maxWidth, int padding) {
        // Example: screen 1080, maxWidth 720 and padding 24 give 720 − 48 = 672. There is no lower
        // bound, so a padding above half the width gives a negative result.
        int screenWidth = getDisplayMetricsWidthRawly(true);
        int adaptiveWidth = Math.min(screenWidth, maxWidth);
        return adaptiveWidth - padding * 2;
    }

    /**
     * 从ApplicationContext中获取屏幕大小
     *
     * @param context Context
     * @return Point
     */
    public static Point getDisplayRealSize(@NonNull Context context) {
        Point point = new Point();
        // Goes through the passed Context's application context, so an Activity and the
        // application resolve the same window manager.
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getRealSize(point);
        }
        return point;
    }

    /**
     * 设置窗口是否可录制：不可录制时添加华为窗口标志位，可录制时清除这些标志位
     *
     * @param window the specific activity instance.
     * @param enable 是否可录制
     */
    public static void setWindowRecordable(Window window, boolean enable) {
        if (window == null)  {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();

        LayoutParamsEx layoutParamsEx = new LayoutParamsEx(params);
        // When recording is disabled, two Huawei window flags are added through the LayoutParamsEx
        // wrapper around the window's current attributes; when it is enabled, the same two are
        // cleared.
        if (!enable) {
            layoutParamsEx.addHwFlags(4096);
            layoutParamsEx.addHwFlags(8192);
        } else {
            layoutParamsEx.clearHwFlags(4096);
            layoutParamsEx.clearHwFlags(8192);
        }
        window.clearFlags(0);
    }
}
