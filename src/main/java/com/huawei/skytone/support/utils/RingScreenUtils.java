/*
 * Tracks whether the device has a ring screen and the side padding to apply to it, holding that
 * state in one shared singleton. setDisplaySideMode, on EMUI SDK 21 or later, sets a display side
 * mode on the activity's window parameters. Until a ring screen has been seen, it also installs an
 * insets listener on the decor view that records the safe side insets into the shared state.
 * setRingScreenPadding and the getters read that state, so their results depend on an insets pass
 * having run first.
 */
package com.huawei.skytone.support.utils;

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
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.EmuiBuildVersion;
import com.huawei.skytone.framework.utils.RasterizeUtils;

/**
 *  椭圆屏幕配置工具类
 *  <p>拉伸屏幕
 *  <p>纵向填充屏幕高度至屏幕边缘</p>
 *  <p>横向保留黑边</p>
 *
 */
public class RingScreenUtils {
    private static final String TAG = "RingScreenUtils";
    private static final RingScreenUtils INSTANCE = new RingScreenUtils();
    /**
     * Written by the insets listener and read by the getters. It stays false until a pass reports
     * non-zero left and right safe insets.
     */
    private boolean isRingScreen = false;
    /**
     * Holds the latest left safe inset recorded for a ring screen, and 0 until one is seen.
     */
    private int padding = 0;
    /**
     * bigPadding starts from the raster margin and holds it plus the latest side inset once a ring
     * screen is detected.
     */
    private int bigPadding = RasterizeUtils.getInstance().getMargin();

    public static RingScreenUtils getInst() {
        return INSTANCE;
    }

    public boolean isRingScreen() {
        return isRingScreen;
    }

    public int getPadding() {
        return padding;
    }

    public int getBigPadding() {
        return bigPadding;
    }

    /**
     * 设置椭圆屏幕的padding
     * 当isRingScreen 为true时才设置剩余屏的padding
     * @param view view
     * @param padding padding
     */
    public void setRingScreenPadding(View view, int padding) {
        // Only the left and right padding change; top and bottom are kept, and views are left
        // untouched when no ring screen is known.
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
        // Runs on every qualifying setDisplaySideMode call, including after a ring screen is
        // already known.
        WindowManager.LayoutParams attrs = window.getAttributes();

        WindowManagerEx.LayoutParamsEx params = new WindowManagerEx.LayoutParamsEx(attrs);
        params.setDisplaySideMode(1);
    }

    /**
     * EMUI10
     * @return true : emui10.0
     */
    public static boolean greaterThanEmui10() {
        Logger.i(TAG, "greaterThanEmui10 emui sdk："
            + EmuiBuildVersion.EMUI_SDK_INT);
        // EMUI SDK level 21 is the threshold checked here; lower levels skip all side-mode setup.
        return EmuiBuildVersion.EMUI_SDK_INT >= 21;
    }

    /**
     * 设置椭圆屏幕兼容
     * @param activity 需要设置的页面对象
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT_WATCH)
    public void setDisplaySideMode(Activity activity) {
        if (activity == null) {
            Logger.d(TAG, "activity is null");
            return;
        }

        if (!greaterThanEmui10()) {
            Logger.d(TAG, "emui version is lower than 10.0");
            return;
        }
        setDisplaySideModeDetail(activity);
        // Once any window has reported a ring screen, later activities skip installing a listener
        // and reuse the stored padding.
        if (isRingScreen) {
            return;
        }

        Window window = activity.getWindow();
        if (window == null) {
            Logger.d(TAG, "window is null");
            return;
        }
        window.getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                DisplaySideRegionEx displaySideRegionEx = WindowManagerEx.LayoutParamsEx.getDisplaySideRegion(insets);
                // Each pass starts from false, so a pass without a side region or safe rect clears
                // an earlier detection, while padding and bigPadding keep their last values.
                isRingScreen = false;
                if (displaySideRegionEx != null) {
                    Rect rect = displaySideRegionEx.getSafeInsets();
                    if (rect == null) {
                        Logger.d(TAG, "rect is null ");
                        // Falls back to the default inset handling for this pass.
                        return view.onApplyWindowInsets(insets);
                    } else {
                        Logger.d(TAG, "setOnApplyWindowInsetsListener = "
                            + rect.left + "---"
                            + rect.right);
                    }

                    // Both sides must be inset, but only the left inset is recorded. For example,
                    // with a margin of 24, a first inset of 30 gives bigPadding 54 and padding 30,
                    // and a later inset of 40 gives 54 + 40 - 30 = 64.
                    if (((rect.left) != 0) && ((rect.right) != 0)) {
                        isRingScreen = true;
                        // Replaces the previously added side inset, so bigPadding stays the margin
                        // plus the latest inset.
                        bigPadding = bigPadding + rect.left - padding;
                        padding = rect.left;
                    }
                    Logger.d(TAG, "padding : " + padding + "     bigPadding: " + bigPadding);
                }
                // The insets are still passed on to the view's default handling, so the listener
                // only observes them.
                return view.onApplyWindowInsets(insets);
            }
        });
    }
}
