/*
 * Tracks whether the app window reports side display regions on both edges, and the horizontal
 * paddings that follow from them. One instance is built when the class is initialized, and its
 * constructor seeds bigPadding with a layout margin. setDisplaySideMode must be called with an
 * Activity before isRingScreen, getPadding and getBigPadding report anything but their initial
 * values. It sets the window's side-display mode and installs a window-insets listener that
 * updates the shared fields on each callback, and setRingScreenPadding reads those fields.
 */
package com.huawei.skytone.framework.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import com.huawei.android.view.DisplaySideRegionEx;
import com.huawei.android.view.WindowManagerEx;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;

/**
 * 环形屏工具类
 */
public class RingScreenUtils {
    private static final String TAG = "RingScreenUtils";

    /**
     * 服务端应用包名
     */
    public static final String VSIM_SERVER_PKG_NAME = "com.huawei.skytone";

    /**
     * 单例
     */
    private static final RingScreenUtils instance = new RingScreenUtils();

    /**
     * Set only by the insets listener, which resets it to false on each callback and sets it to
     * true when both the left and right safe insets are non-zero.
     */
    private boolean isRingScreen = false;

    /**
     * Left safe inset from the latest callback that detected side regions; it stays 0 until then.
     */
    private int padding = 0;

    /**
     * Starts as the constructor's margin; the listener then adds the current side inset to it.
     */
    private int bigPadding = 0;

    public RingScreenUtils() {
        // The margin source depends on whether the package named by VSIM_SERVER_PKG_NAME is
        // installed: RasterizeUtils when it is, otherwise a new HwColumnSystem on the application
        // context.
        boolean isServerInstall = PackageUtils.isTargetApkExist(ContextUtils.getApplicationContext(),
                VSIM_SERVER_PKG_NAME);
        if (isServerInstall) {
            bigPadding = RasterizeUtils.getInstance().getMargin();
        } else {
            Logger.d(TAG, "server apk is not exist");
            HwColumnSystem hwColumnSystem = new HwColumnSystem(ContextUtils.getApplicationContext());
            bigPadding = hwColumnSystem.getMargin();
            Logger.d(TAG, "bigPadding: " + bigPadding);
        }
    }

    public static RingScreenUtils getInst() {
        return instance;
    }

    public boolean isRingScreen() {
        return isRingScreen;
    }

    public  int getPadding() {
        return padding;
    }

    public int getBigPadding() {
        return bigPadding;
    }

    /**
     * 环形屏时设置view的左右内边距
     * @param view view
     * @param padding padding
     */
    public  void setRingScreenPadding(View view, int padding) {
        // Only the left and right padding change, and only after a callback has detected side
        // regions; otherwise the view is left untouched.
        if (view != null && isRingScreen) {
            view.setPadding(padding, view.getPaddingTop(), padding, view.getPaddingBottom());
        }
    }

    private void setDisplaySideModeDetail(Activity activity) {
        Window window = activity.getWindow();
        if (window == null) {
            Logger.d(TAG, "window is null");
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        WindowManagerEx.LayoutParamsEx layoutParamsEx = new WindowManagerEx.LayoutParamsEx(layoutParams);
        // Sets side mode 1 on a LayoutParamsEx wrapper around the window's current attributes.
        layoutParamsEx.setDisplaySideMode(1);
    }

    /**
     * 环形屏配置
     *
     * @param activity activity
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT_WATCH)
    public void setDisplaySideMode(Activity activity) {
        if (activity == null) {
            Logger.d(TAG, "activity is null");
            return;
        }
        // Below EMUI 10 neither the side mode nor the listener is set up, so isRingScreen stays
        // false.
        if (!EmuiBuildVersion.greaterThanEmui10()) {
            Logger.d(TAG, "emui version is lower than 10.0");
            return;
        }
        // The side mode is applied on every call, even when the listener step below is skipped.
        setDisplaySideModeDetail(activity);
        // Once side regions are detected, later calls, even for another Activity, install no new
        // listener; the listener already installed keeps updating the fields.
        if (isRingScreen) {
            return;
        }

        Window window = activity.getWindow();
        if (window == null) {
            Logger.d(TAG, "window is null");
            return;
        }
        // This replaces any insets listener already set on the decor view.
        window.getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                DisplaySideRegionEx displayCutout
                        = WindowManagerEx.LayoutParamsEx.getDisplaySideRegion(insets);
                // Resetting first means that a callback without a side region clears any earlier
                // detection.
                isRingScreen = false;
                if (displayCutout != null) {
                    Rect rect = displayCutout.getSafeInsets();
                    if (rect == null) {
                        Logger.d(TAG, "rect is null ");
                        // Fall back to the default inset handling for this view.
                        return view.onApplyWindowInsets(insets);
                    }
                    Logger.d(TAG, "setOnApplyWindowInsetsListener = " + rect.left + "---" + rect.right);
                    // Both edges must be non-zero, but padding is taken from the left inset only.
                    if (rect.left != 0 && rect.right != 0) {
                        isRingScreen = true;
                        // Replaces the previously added side inset, so repeated callbacks keep
                        // bigPadding at margin plus the latest inset.
                        bigPadding += rect.left - padding;
                        // Example: margin 24 and a first inset of 40 give bigPadding 64 and
                        // padding 40; a later inset of 30 gives 64 + 30 − 40 = 54. padding is
                        // assigned after bigPadding because its old value is subtracted.
                        padding = rect.left;
                    }
                    Logger.d(TAG, "padding : " + padding
                            + "     bigPadding: " + bigPadding);
                }
                return view.onApplyWindowInsets(insets);
            }
        });
    }
}
