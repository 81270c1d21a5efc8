/*
 * Static pass-through methods that forward their argument, if any, to the object returned by
 * ApInterface.getInterf() and hand back its result unchanged. The class keeps no state of its own,
 * so every call fetches that delegate again.
 */
package com.huawei.hicloud.framework;

import android.view.Window;
import android.view.WindowInsets;

import com.huawei.hicloud.framework.system.ApInterface;

/**
 * 异形屏处理功能类
 */
public class ApInterfaceFacade {
    /**
     * Returns the delegate's cutout result typed as a plain Object, so callers must cast it to
     * whatever type the delegate produced.
     */
    public static Object getDisplayCount(WindowInsets windowInsets) {
      return ApInterface.getInterf().getDisplayCutout(windowInsets);
    }

    /**
     * The four size getters map left, right, top and bottom one to one onto the delegate's
     * safe-inset getter for the same side.
     */
    public static int getCountLeftSize(WindowInsets windowInsets) {
        return ApInterface.getInterf().getSafeInsetLeft(windowInsets);
    }

    public static int getCountRightSize(WindowInsets windowInsets) {
        return ApInterface.getInterf().getSafeInsetRight(windowInsets);
    }

    public static int getCountTopSize(WindowInsets windowInsets) {
        return ApInterface.getInterf().getSafeInsetTop(windowInsets);
    }

    public static int getCountBottomSize(WindowInsets windowInsets) {
        return ApInterface.getInterf().getSafeInsetBottom(windowInsets);
    }

    public static void setLayoutInDisplayCutoutMode(Window window) {
        ApInterface.getInterf().setLayoutInDisplayCutoutMode(window);
    }

    public static boolean hasNotchInScreen() {
        return ApInterface.getInterf().hasNotchInScreen();
    }

    /**
     * 获取刘海宽。
     *
     * @return 宽
     */
    public static int getNotchWidth() {
        return ApInterface.getInterf().getNotchWidth();
    }
}
