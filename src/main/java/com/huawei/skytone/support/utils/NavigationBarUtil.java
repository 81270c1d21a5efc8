/*
 * Toggles navigation-bar hiding on a window's decor view and sets or clears the window's
 * not-focusable flag. Every method logs and does nothing when given a null window.
 */
package com.huawei.skytone.support.utils;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.skytone.framework.ability.log.Logger;

/**
 * 导航栏相关操作
 */
public class NavigationBarUtil {

    private static final String TAG = "NavigationBarUtil";

    /**
     * 对导航栏隐藏或者显示操作
     *
     * @param window 获取窗口信息
     * @param hideNavigGation true为隐藏，false为显示
     */
    public static void showOrHideNavigation(Window window, boolean hideNavigGation) {
        View decorView;
        if (window != null) {
            decorView = window.getDecorView();
            // The current flags are read first, so only the two navigation bits change and the
            // other system UI flags stay as they were.
            int uiState = decorView.getSystemUiVisibility();
            uiState = getHideNavigationFlag(uiState, hideNavigGation);
            decorView.setSystemUiVisibility(uiState);
        } else {
            Logger.w(TAG, "get window null!");
        }
    }

    /**
     * 设置不接收焦点
     * @param window window
     */
    public static void addNotFocusFlag(Window window) {
        if (window == null) {
            Logger.w(TAG, "window null!");
            return;
        }
        // Passing the flag as the mask sets only this bit and leaves the other window flags
        // intact.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * 清除不接收焦点
     * @param window window
     */
    public static void clearNotFocusFlag(Window window) {
        if (window == null) {
            Logger.w(TAG, "window null!");
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    private static int getHideNavigationFlag(int uiState, boolean hideNavigation) {
        // Both bits are set together and cleared together, so a show call fully undoes an earlier
        // hide.
        if (hideNavigation) {
            uiState = uiState | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        } else {
            uiState = uiState & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION & ~View.SYSTEM_UI_FLAG_IMMERSIVE;
        }
        return uiState;
    }
}
