/*
 * Detects a ring screen from window insets and pads views on the left and right to match, keeping
 * the result in one process-wide instance. getInstance builds that instance once, starting
 * bigPadding from the column-system margin. setDisplaySideMode either pads the given view at once,
 * when an earlier insets pass already found a ring, or installs a decor-view insets listener that
 * finds it later. That listener updates the shared isRingScreen, padding and bigPadding fields,
 * which the getters then report.
 */
package com.huawei.hicloud.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import com.huawei.android.view.DisplaySideRegionEx;
import com.huawei.android.view.WindowManagerEx;
import com.huawei.hicloud.base.log.Logger;
import com.huawei.hicloud.base.utils.EmuiBuildVersion;
import com.huawei.hicloud.base.utils.ResUtils;
import com.huawei.hicloud.framework.R;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;

/**
 * 环形屏适配工具
 */
public class RingScreenUtils {
    private static final String TAG = "RingScreenUtils";
    /**
     * Double-checked locking relies on volatile so a thread reading outside the lock sees a fully
     * built instance; only the context of the first call is ever used.
     */
    private static volatile RingScreenUtils mRingScreenUtils;

    private boolean isRingScreen = false;
    private int padding = 0;
    /**
     * Column-system margin at construction, plus the latest ring inset once a ring screen is
     * detected.
     */
    private int bigPadding;

    private RingScreenUtils(Context context) {
        HwColumnSystem columnSystem = new HwColumnSystem(context);
        bigPadding = columnSystem.getMargin();
        Logger.d(TAG, "bigPadding: " + bigPadding);
    }

    /**
     * 获取instance 实例
     *
     * @param context context
     * @return RingScreenUtils
     */
    public static RingScreenUtils getInstance(Context context) {
        if (mRingScreenUtils == null) {
            synchronized (RingScreenUtils.class) {
                if (mRingScreenUtils == null) {
                    mRingScreenUtils = new RingScreenUtils(context);
                }
            }
        }
        return mRingScreenUtils;
    }

    /**
     * 是否环形屏
     *
     * @return boolean
     */
    public boolean isRingScreen() {
        return isRingScreen;
    }

    /**
     * 环绕部分的padding
     *
     * @return int
     */
    public int getPadding() {
        return padding;
    }

    /**
     * 纯色部分的padding
     *
     * @return int
     */
    public int getBigPadding() {
        return bigPadding;
    }

    /**
     * 若页面是环形屏，为View设置padding
     *
     * @param view 要设置padding的View
     * @param value padding值
     */
    private void setRingScreenPadding(View view, int value) {
        // Does nothing until a ring screen is detected; only left and right padding change, while
        // top and bottom are kept.
        if (view != null && isRingScreen) {
            view.setPadding(value, view.getPaddingTop(), value, view.getPaddingBottom());
        }
    }

    private void setDisplaySideModeDetail(Activity activity) {
        Window window = activity.getWindow();
        if (window == null) {
            Logger.d(TAG, "window is null");
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        WindowManagerEx.LayoutParamsEx layoutParamsEx = new WindowManagerEx.LayoutParamsEx(lp);
        // 设定环形屏显示模式
        layoutParamsEx.setDisplaySideMode(1);
    }

    /**
     * 设置环形屏显示模式
     *
     * @param activity 当前Activity
     * @param view 要设置padding的View
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT_WATCH)
    public void setDisplaySideMode(final Activity activity, final View view) {
        if (activity == null || view == null) {
            Logger.d(TAG, "activity or view is null");
            return;
        }

        // 如果版本在emui10.0之前，直接返回
        if(!greaterThanEmui10()) {
            Logger.d(TAG, "emui version is lower than 10.0");
            return;
        }

        setDisplaySideModeDetail(activity);
        // 如果当前设备是环形屏
        if (isRingScreen) {
            // The view gets the fixed ringscreen_cs_8_dp size, not the measured inset kept in
            // padding.
            setRingScreenPadding(view, ResUtils.getDimensionPixelSize(activity.getApplicationContext(),
                    R.dimen.ringscreen_cs_8_dp));
            return;
        }

        Window window = activity.getWindow();
        if (window == null) {
            Logger.d(TAG, "window is null");
            return;
        }

        // 尚未识别为环形屏：监听window insets变化，若检测为环形屏则设置padding
        window.getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                Rect rect = null;
                DisplaySideRegionEx displaySideRegion =
                        WindowManagerEx.LayoutParamsEx.getDisplaySideRegion(insets);
                // Each insets pass clears the flag first, so a pass without both side insets turns
                // it off, while padding and bigPadding keep their last values.
                isRingScreen = false;

                if (displaySideRegion != null) {
                    rect = displaySideRegion.getSafeInsets();
                    if (rect == null) {
                        Logger.d(TAG, "rect is null ");
                        // Falls back to the normal insets handling of the decor view.
                        return v.onApplyWindowInsets(insets);
                    }
                    // Both side insets must be nonzero; an inset on one side only, such as left 40
                    // and right 0, is not treated as a ring.
                    if (rect.left != 0 && rect.right != 0) {
                        // 是环形屏
                        isRingScreen = true;
                        // 记录环绕部分的padding，并累加到纯色部分的padding上
                        bigPadding += rect.left - padding;
                        // Example: margin 24 and a first inset of 40 give bigPadding 64 and
                        // padding 40; a repeated 40 adds 0, and a later 30 gives 54.
                        padding = rect.left;
                        setRingScreenPadding(view, ResUtils.getDimensionPixelSize(activity.getApplicationContext(),
                                R.dimen.ringscreen_cs_8_dp));
                    }
                }
                // A View holds a single insets listener, and this one replaces the default
                // handling, so delegating here keeps the decor view's normal insets processing.
                return v.onApplyWindowInsets(insets);
            }
        });
    }

    private static boolean greaterThanEmui10() {
        return EmuiBuildVersion.getEmuiSdkInt() >= 21;
    }
}
