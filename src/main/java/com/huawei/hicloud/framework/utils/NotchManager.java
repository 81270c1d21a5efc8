/*
 * Pads and extends activity, dialog and view layouts so content clears a display cutout, deciding
 * on each call through isNeedNotchAdapted, which requires a cutout, a new enough system level, no
 * screen casting and no freeform multi-window. Padding comes from two sources. The first is cutout
 * insets delivered to the listeners installed by setLayoutParams or notchWithActionbar, which
 * reach applyNotchInsets or applyActionbarInsets. The second, used when the insets carry no cutout
 * data, is the screen rotation combined with a cached notch width. The cutout flag, version flag
 * and notch widths are static and reused after first use, and a width learned from insets
 * overrides the default width for later rotation-based padding. NotchPaddingParams carries the
 * four values and swaps left and right in right-to-left layouts.
 */
package com.huawei.hicloud.framework.utils;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hicloud.base.concurrent.Action1;
import com.huawei.hicloud.base.log.Logger;
import com.huawei.hicloud.base.utils.CastScreenUtil;
import com.huawei.hicloud.base.utils.DeviceUtils;
import com.huawei.hicloud.base.utils.EmuiBuildVersion;
import com.huawei.hicloud.base.utils.MultiWindowUtils;
import com.huawei.hicloud.base.utils.RtlUtils;
import com.huawei.hicloud.base.utils.UIUtils;
import com.huawei.hicloud.framework.ApInterfaceFacade;

import java.util.concurrent.atomic.AtomicBoolean;

import bridge.ViewPaddingAction;
import bridge.WindowInsetsHandler;
import app.bridge.WindowInsetsListener;

public class NotchManager {
    private static final String TAG = "NotchManager";

    /**
     * Cached answer of isBuildAtLeastP; it only holds a real value once isVersionInitialized has
     * been set.
     */
    private static boolean isBuildAtLeastP;

    /**
     * Set by the first isBuildAtLeastP call so the version lookup runs once per process.
     */
    private static AtomicBoolean isVersionInitialized = new AtomicBoolean(false);

    /**
     * Cached answer of hasNotchInScreen.
     */
    private static boolean isNotchScreen;

    /**
     * Flipped by the first hasNotchInScreen call; later calls return isNotchScreen without
     * querying ApInterfaceFacade again.
     */
    private static AtomicBoolean isNotchInitialized = new AtomicBoolean(false);

    /**
     * Width learned from non-zero cutout insets through setNotchWidth; when positive,
     * getNotchWidth returns it ahead of mDefNotchWidth.
     */
    private static int mNotchWidth;

    /**
     * Fallback width from ApInterfaceFacade or the 26 dp default, computed once and used while
     * mNotchWidth is still zero.
     */
    private static int mDefNotchWidth;

    /**
     * Dialog
     *
     * @param dialog   弹框
     * @param activity 当前界面
     */
    public static void setDialogNotchAdapted(@Nullable Dialog dialog, @Nullable Activity activity) {
        // A null dialog is rejected before the adaptation check; the activity is used only for
        // that check.
        if (dialog == null) {
            Logger.e(TAG, "illegal argument exception,context is not instanceof activity or rootView is null");
            return;
        }
        if (!isNeedNotchAdapted(activity)) {
            return;
        }
        // Only the cutout layout mode is set on the dialog window; no padding or inset listener is
        // installed here.
        Window window = dialog.getWindow();
        if (window == null) {
            Logger.e(TAG, "window is null");
            return;
        }
        // 刘海屏 全屏模式
        ApInterfaceFacade.setLayoutInDisplayCutoutMode(window);
    }

    /**
     * 子界面
     *
     * @param activity 当前界面
     * @param view     根View
     */
    public static void notchAdapted4SubView(Activity activity, View view) {
        // Rotation padding is applied at once through setByRotation, and then setLayoutParams
        // installs the insets listener so padding is recomputed from real cutout insets when the
        // window dispatches them.
        if (!isNeedNotchAdapted(activity)) {
            return;
        }
        if (activity == null || view == null) {
            return;
        }
        // 1、区分方向
        setByRotation(activity, view);
        // 2、更适合上部有状态栏或者左/右部有刘海的位移
        setLayoutParams(activity, view);

    }

    /**
     * Copies the four values into the view's padding as they are; any right-to-left swap already
     * happened in the NotchPaddingParams constructor.
     */
    private static void setPaddingFromParams(View rootView, NotchPaddingParams params) {
        rootView.setPadding(params.insertLeft, params.insertTop, params.insertRight, params.insertBottom);
    }

    /**
     * The default action pads rootView itself through ViewPaddingAction.
     */
    public static void setLayoutParams(Activity activity, View rootView) {
        setLayoutParams(activity, rootView, new ViewPaddingAction(rootView));
    }

    /**
     * Sets the window to lay out into the cutout and, from Lollipop on, replaces any
     * OnApplyWindowInsetsListener already on rootView with a WindowInsetsHandler that hands the
     * computed padding to action.
     */
    public static void setLayoutParams(Activity activity, View rootView, Action1<NotchPaddingParams> action) {
        if (activity == null || rootView == null) {
            Logger.e(TAG, "illegal argument exception,context is not instanceof activity or rootView is null");
            return;
        }
        if (!isNeedNotchAdapted(activity)) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            Logger.e(TAG, "window is null");
            return;
        }
        // 刘海屏 全屏模式
        ApInterfaceFacade.setLayoutInDisplayCutoutMode(window);
        // setOnApplyWindowInsetsListener needs API 21, so older systems stop after setting the
        // cutout mode.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        rootView.setOnApplyWindowInsetsListener(new WindowInsetsHandler(activity, action));
    }

    /**
     * Runs for each inset dispatch. Only a visible root view gets padding, and every path returns
     * a copy of the insets with the stable insets consumed.
     */
    private static WindowInsets handleLayoutInsets(Activity activity, Action1 action, View rootView, WindowInsets insets) {
        if (rootView != null && rootView.getVisibility() == View.VISIBLE) {
            if (!isNeedNotchAdapted(activity)) {
                return insets.consumeStableInsets();
            }
            // A null result means the insets reported cutout data with all four sides zero, and
            // then action is not called.
            NotchPaddingParams params = createNotchPaddingParams(activity, insets);
            if (params == null || action == null) {
                return insets.consumeStableInsets();
            }
            action.call(params);
        } else {
            Logger.w(TAG, "View is not visible");
        }
        return insets.consumeStableInsets();
    }

    /**
     * 带actionbar的界面适配刘海屏
     *
     * @param activity 当前界面
     * @param rootView 根视图
     */
    public static void notchWithActionbar(@NonNull Activity activity, View rootView) {
        if (rootView == null) {
            Logger.e(TAG, "illegal argument exception,rootView or activity is null");
            return;
        }
        if (!isNeedNotchAdapted(activity)) {
            Logger.d(TAG, "(1).build version is less than P or (2).is not notch phone or (3).is in MultiWindowFreeform");
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            Logger.e(TAG, "window is null");
            return;
        }
        // 延伸布局
        View decorView = window.getDecorView();
        // OR-ing keeps the existing system UI flags and adds layout-fullscreen so content starts
        // under the status bar; the top padding set later on the insets path makes room for the
        // bar again.
        if (decorView != null) {
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // 刘海屏 全屏模式
        ApInterfaceFacade.setLayoutInDisplayCutoutMode(window);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // Inset dispatches for this root view go to a WindowInsetsListener built with the activity
        // and rootView, replacing any listener already set.
        rootView.setOnApplyWindowInsetsListener(new WindowInsetsListener(activity, rootView));
    }

    private static WindowInsets handleActionbarInsets(Activity activity, View rootView, View statusBarView, WindowInsets insets) {
        if (!isNeedNotchAdapted(activity)) {
            return insets.consumeStableInsets();
        }
        // Cutout sizes from the insets are used when present; a null getDisplayCount falls back to
        // rotation-based padding.
        if (ApInterfaceFacade.getDisplayCount(insets) == null) {
            notchAdaptedonConfigurationChanged(activity, rootView);
        } else {
            setRootViewPadding(activity, insets, rootView);
        }
        return insets.consumeStableInsets();
    }

    /**
     * 横竖屏切换 setPadding
     *
     * @param activity 当前界面
     * @param rootView 根视图
     */
    public static void notchAdaptedonConfigurationChanged(@NonNull Activity activity, View rootView) {
        if (rootView == null) {
            return;
        }
        if (!isNeedNotchAdapted(activity)) {
            Logger.d(TAG, "(1).build version is less than P or (2).is not notch phone or (3).is in MultiWindowFreeform");
            return;
        }
        // Left, top and right are rebuilt from zero on every call while bottom keeps its current
        // value, so side padding from a landscape pass is cleared after returning to portrait.
        int paddingLeft = 0;
        int paddingRight = 0;
        int paddingTop = 0;
        // Rotation 90 pads the left edge with the notch width, and rotation 270 pads the right
        // edge unless a navigation bar shows or multi-window is active. Example: rotation 270, no
        // navigation bar, not multi-window, notch width 80 gives right padding 80.
        if (getRotation(activity) == Surface.ROTATION_90) {
            Logger.i(TAG, "ROTATION_90");
            paddingLeft = NotchManager.getNotchWidth(activity);
        } else if (getRotation(activity) == Surface.ROTATION_270) {
            Logger.i(TAG, "ROTATION_270");
            paddingRight = (UIUtils.isNavigationBarShow(activity) || MultiWindowUtils.isInMultiWindowMode(activity))
                    ? 0 : NotchManager.getNotchWidth(activity);
        } else {
            Logger.i(TAG, "ROTATION 0 or 180");
        }
        // The top padding is the status bar height, and only while shouldShowStatusBar reports the
        // bar as visible.
        if (shouldShowStatusBar(activity)) {
            paddingTop = UIUtils.getStatusBarHeight(activity);
        }

        Logger.i(TAG, "paddingLeft = " + paddingLeft + "; paddingTop = " + paddingTop + "; paddingRight = " + paddingRight);
        int paddingBottom = rootView.getPaddingBottom();
        rootView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * 全屏界面适配刘海屏
     *
     * @param activity 当前界面
     * @param rootView 根视图
     */
    public static void notchAdaptedFullScreen(@Nullable Activity activity, @Nullable View rootView) {
        // Defaults isTopClean to true, so portrait gets a top padding equal to the notch width.
        notchAdaptedFullScreen(activity, rootView, true);
    }

    /**
     * Every side is reset: only the edge matching the rotation gets the notch width, and the rest,
     * bottom included, get 0, so any earlier bottom padding is discarded. Rotation 0 pads the top
     * unless isTopClean is false; rotation 180, and rotation 270 in multi-window, pad nothing.
     */
    public static void notchAdaptedFullScreen(@Nullable Activity activity, @Nullable View rootView, boolean isTopClean) {
        if (activity == null || rootView == null) {
            Logger.e(TAG, "illegal argument exception, activity or rootView is null");
            return;
        }
        if (!isNeedNotchAdapted(activity)) {
            Logger.d(TAG, "(1).build version is less than P or (2).is not notch phone or (3).is in MultiWindowFreeform");
            return;
        }
        int paddingTop = 0;
        int paddingLeft = 0;
        int paddingRight = 0;
        int paddingBottom = 0;
        boolean multiWindowMode = MultiWindowUtils.isInMultiWindowMode(activity);
        int rotation = getRotation(activity);
        if (rotation == Surface.ROTATION_0) {
            paddingTop = NotchManager.getNotchWidth(activity);
        } else if (rotation == Surface.ROTATION_90) {
            paddingLeft = NotchManager.getNotchWidth(activity);
        } else if (rotation == Surface.ROTATION_270 && !multiWindowMode) {
            paddingRight = NotchManager.getNotchWidth(activity);
        } else {
            Logger.d(TAG, "no need change padding");
        }
        rootView.setPadding(paddingLeft, isTopClean ? paddingTop : 0, paddingRight, paddingBottom);
    }

    /**
     * Computes padding from the rotation and cached notch width alone, without waiting for window
     * insets, and hands it to action synchronously.
     */
    public static void notchByRotation(@Nullable Activity activity, @NonNull Action1<NotchPaddingParams> action) {
        if (activity == null) {
            Logger.e(TAG, "illegal argument exception, activity is null");
            return;
        }
        if (!isNeedNotchAdapted(activity)) {
            return;
        }
        final NotchPaddingParams notchPaddingParams = createNotchPaddingByRotation(activity);

        action.call(notchPaddingParams);
    }

    public static boolean shouldShowStatusBar(Activity activity) {
        boolean isShowStatusBar;
        boolean isInMultiWindowMode = MultiWindowUtils.isInMultiWindowMode(activity);
        int deviceType = DeviceUtils.getDeviceType(activity);
        // The unfolded state for device type 3 shows the bar in any orientation, skipping the
        // landscape and version rules below.
        if (deviceType == 3
                && DeviceUtils.isFoldScreenExpansionState(activity)) {
            // 折叠屏展开状态
            isShowStatusBar = true;
        } else {
            // 横屏模式,手机默认不展示状态栏,平板或其他设备展示状态栏
            boolean isLandscape = UIUtils.isLandscape(activity.getApplicationContext());
            // Example: landscape with deviceType 1 outside multi-window gives true; landscape with
            // any other type, or type 1 in multi-window, gives false. Portrait always gives true
            // here.
            if (isLandscape && !(deviceType == 1 && !isInMultiWindowMode)) {
                isShowStatusBar = false;
            } else {
                isShowStatusBar = true;
            }
            // android 9.0及以下版本，多窗口模式下直接展示状态栏
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // Below Android Q, multi-window mode turns a hidden bar back on; from Q on the
                // landscape rule stands.
                isShowStatusBar = isShowStatusBar || isInMultiWindowMode;
            }
        }
        Logger.i(TAG, "isShowStatusBar=====" + isShowStatusBar);
        // Freeform multi-window overrides every branch above and returns false.
        return isShowStatusBar && !MultiWindowUtils.isInMultiWindowFreeform(activity);
    }

    public static boolean isNeedNotchAdapted(@Nullable Activity activity) {
        // The cached cutout and version checks come first and short-circuit. Cast screen and
        // freeform mode are queried on every call, so the answer can change while the app runs.
        return hasNotchInScreen() && isBuildAtLeastP() && !CastScreenUtil.isCastScreen() && !MultiWindowUtils.isInMultiWindowFreeform(activity);
    }

    public static boolean hasNotchInScreen() {
        // compareAndSet lets one caller perform the ApInterfaceFacade query, and later calls
        // return the stored result.
        if (!NotchManager.isNotchInitialized.compareAndSet(false, true)) {
            return isNotchScreen;
        }
        isNotchScreen = ApInterfaceFacade.hasNotchInScreen();
        Logger.i(TAG, "hasNotchInScreen " + isNotchScreen);
        return isNotchScreen;
    }

    public static boolean isBuildAtLeastP() {
        if (!NotchManager.isVersionInitialized.compareAndSet(false, true)) {
            return NotchManager.isBuildAtLeastP;
        }
        // The ROM SDK level from EmuiBuildVersion is preferred, and 17 or above counts as new
        // enough. A value of 0 or less means it could not be read, and the Android SDK level
        // compared with P decides instead. The result is cached through the same compareAndSet
        // pattern as hasNotchInScreen.
        int emuiSdkInt = EmuiBuildVersion.getEmuiSdkInt();
        Logger.i(TAG, "emuiSdkInt is " + emuiSdkInt);
        if (emuiSdkInt > 0) {
            NotchManager.isBuildAtLeastP = emuiSdkInt >= 17;
        } else {
            Logger.i(TAG, "get emuiSdkInt failed,  VersionCodes.P = " + emuiSdkInt);
            NotchManager.isBuildAtLeastP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
        }
        return NotchManager.isBuildAtLeastP;
    }

    /**
     * Only adds the layout-fullscreen flag; unlike the other entry points it neither checks
     * isNeedNotchAdapted nor sets the cutout mode.
     */
    public static void setLayoutFullScreen(@Nullable Activity activity, @Nullable View rootView) {
        if (activity == null || rootView == null) {
            Logger.e(TAG, "illegal argument exception,context is not instanceof activity or rootView is null");
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            Logger.e(TAG, "window is null");
            return;
        }
        View decorView = window.getDecorView();
        if (decorView != null) {
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Returns a Surface.ROTATION_* value, or -1 when no window manager or display is available. -1
     * matches no rotation branch, so callers fall into their final else case.
     */
    public static int getRotation(@NonNull Activity activity) {
        WindowManager windowManager = activity.getWindowManager();
        if (windowManager == null) {
            return -1;
        }
        Display display = windowManager.getDefaultDisplay();

        return display == null ? -1 : display.getRotation();
    }

    /**
     * When the insets carry cutout data, the first non-zero side among left, top and right
     * decides, and that side becomes the remembered notch width. A top cutout yields all zeros,
     * and a right cutout drops the right padding while a navigation bar shows. Example: left 0,
     * top 0, right 80, bottom 0 without a navigation bar gives width 80 and params (0, 0, 80, 0);
     * with the bar it gives (0, 0, 0, 0).
     */
    private static NotchPaddingParams createNotchPaddingParams(Activity activity, WindowInsets insets) {
        NotchPaddingParams paddingFromCallback = null;
        if (ApInterfaceFacade.getDisplayCount(insets) == null) {
            paddingFromCallback = createNotchPaddingByRotation(activity);
        } else {
            final int insertLeft = ApInterfaceFacade.getCountLeftSize(insets);
            final int insertRight = ApInterfaceFacade.getCountRightSize(insets);
            final int insertTop = ApInterfaceFacade.getCountTopSize(insets);
            final int insertBottom = ApInterfaceFacade.getCountBottomSize(insets);
            Logger.i(TAG, "createNotchPaddingParams{" +
                    "insertLeft=" + insertLeft +
                    ", insertRight=" + insertRight +
                    ", insertTop=" + insertTop +
                    ", insertBottom=" + insertBottom + "}");
            if (insertLeft != 0) {
                setNotchWidth(insertLeft);
                paddingFromCallback = new NotchPaddingParams(insertLeft, insertTop, insertRight, insertBottom);
            } else if (insertTop != 0) {
                setNotchWidth(insertTop);
                paddingFromCallback = new NotchPaddingParams(0, 0, 0, 0);
            } else if (insertRight != 0) {
                setNotchWidth(insertRight);
                if (UIUtils.isNavigationBarShow(activity)) {
                    paddingFromCallback = new NotchPaddingParams(insertLeft, insertTop, 0, insertBottom);
                } else {
                    paddingFromCallback = new NotchPaddingParams(insertLeft, insertTop, insertRight, insertBottom);
                }
            } else {
                // All sides zero gives null, which handleLayoutInsets treats as nothing to apply.
                paddingFromCallback = null;
            }
        }

        return paddingFromCallback;
    }

    /**
     * Top and bottom are always 0. The right edge is padded only for rotation 270 outside
     * multi-window with no navigation bar.
     */
    private static NotchPaddingParams createNotchPaddingByRotation(@NonNull Activity activity) {
        int paddingLeft = 0;
        int paddingRight = 0;

        boolean isInMultiWindowMode = MultiWindowUtils.isInMultiWindowMode(activity);
        int rotation = getRotation(activity);
        if (rotation == Surface.ROTATION_90) {
            paddingLeft = NotchManager.getNotchWidth(activity);
        }

        if (rotation == Surface.ROTATION_270 && !isInMultiWindowMode && !UIUtils.isNavigationBarShow(activity)) {
            paddingRight = NotchManager.getNotchWidth(activity);
        }
        Logger.i(TAG, "createNotchPaddingByRotation paddingLeft: " + paddingLeft + ", paddingRight: " + paddingRight);

        return new NotchPaddingParams(paddingLeft, 0, paddingRight, 0);
    }


    /**
     * 获取刘海屏的高度
     *
     * @param activity 当前界面
     * @return 刘海屏的高度
     */
    public static int getNotchWidth(@Nullable Activity activity) {
        // 如果SetNotchWidth方法有过调用赋值，则使用此高度进行adjust
        if (NotchManager.mNotchWidth > 0) {
            return NotchManager.mNotchWidth;
        }
        // 曾经获取过刘海屏高度，直接返回
        if (NotchManager.mDefNotchWidth > 0) {
            return NotchManager.mDefNotchWidth;
        }

        // Asked only while both cached widths are zero. A positive answer is cached in
        // mDefNotchWidth, so later calls skip this query.
        int notchWidth = ApInterfaceFacade.getNotchWidth();
        if (notchWidth > 0) {
            NotchManager.mDefNotchWidth = notchWidth;
            return NotchManager.mDefNotchWidth;
        }
        // A missing activity, application or window manager yields 0 and caches nothing, so a
        // later call tries again.
        if (activity == null) {
            return 0;
        }
        Application application = activity.getApplication();
        if (application == null) {
            return 0;
        }

        Object systemService = application.getSystemService(Context.WINDOW_SERVICE);
        if (!(systemService instanceof WindowManager)) {
            return 0;
        }
        WindowManager systemService2WM = (WindowManager) systemService;
        // 默认刘海高度26dp
        DisplayMetrics displayMetrics = new DisplayMetrics();
        systemService2WM.getDefaultDisplay().getMetrics(displayMetrics);
        // Example: a density of 3.0 gives 3 * 26 = 78 pixels, cached as the default width.
        NotchManager.mDefNotchWidth = (int) displayMetrics.density * 26;
        return NotchManager.mDefNotchWidth;
    }

    private static void setNotchWidth(int notchWidth) {
        // Zero or negative widths are ignored, so a zero inset side never clears a width learned
        // earlier; the latest positive side replaces the previous one.
        if (notchWidth <= 0) {
            return;
        }
        if (NotchManager.mNotchWidth != notchWidth) {
            NotchManager.mNotchWidth = notchWidth;
        }
    }

    /**
     * Rotation 90 sets left to the notch width, clears top and bottom, and keeps the current right
     * padding. Rotation 270 clears left, top and bottom and pads right unless a navigation bar or
     * multi-window is active. Other rotations keep top and bottom and zero both sides.
     */
    private static void setByRotation(Activity activity, View rootView) {
        int paddingLeft = 0;
        int paddingTop = rootView.getPaddingTop();
        int paddingRight = rootView.getPaddingRight();
        int paddingBottom = rootView.getPaddingBottom();
        int rotation = getRotation(activity);
        if (rotation == Surface.ROTATION_90) {
            paddingLeft = NotchManager.getNotchWidth(activity);
            paddingTop = 0;
            paddingBottom = 0;
        } else if (rotation == Surface.ROTATION_270) {
            if (UIUtils.isNavigationBarShow(activity) || MultiWindowUtils.isInMultiWindowMode(activity)) {
                paddingRight = 0;
            } else {
                paddingRight = NotchManager.getNotchWidth(activity);
            }
            paddingTop = 0;
            paddingBottom = 0;
        } else {
            paddingRight = 0;
        }
        rootView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    private static void setRootViewPadding(Activity activity, WindowInsets insets, View rootView) {
        // 获取刘海屏和水滴屏的左，上，右，下的安全区域距离
        final int insertLeft = ApInterfaceFacade.getCountLeftSize(insets);
        final int insertRight = ApInterfaceFacade.getCountRightSize(insets);
        final int insertTop = ApInterfaceFacade.getCountTopSize(insets);
        final int insertBottom = ApInterfaceFacade.getCountBottomSize(insets);
        // Uses the same first-non-zero-side choice as createNotchPaddingParams but pads the view
        // directly. For a left cutout with a visible status bar, the top comes from getNotchWidth,
        // which now returns the insertLeft just stored. Example: insertLeft 80 gives (80, 80, 0,
        // current bottom).
        if (insertLeft != 0) {
            setNotchWidth(insertLeft);
            if (shouldShowStatusBar(activity)) {
                rootView.setPadding(insertLeft, getNotchWidth(activity), 0, rootView.getPaddingBottom());
            } else {
                rootView.setPadding(insertLeft, 0, 0, rootView.getPaddingBottom());
            }
        } else if (insertTop != 0) {
            // A top cutout pads the top by the inset height only while the status bar shows; left
            // and right become 0.
            if (shouldShowStatusBar(activity)) {
                rootView.setPadding(0, insertTop, 0, rootView.getPaddingBottom());
            } else {
                rootView.setPadding(0, 0, 0, rootView.getPaddingBottom());
            }
        } else if (insertRight != 0) {
            setNotchWidth(insertRight);
            // The right branch adds insertBottom to the existing bottom padding instead of
            // replacing it.
            if (UIUtils.isNavigationBarShow(activity)) {
                rootView.setPadding(insertLeft, insertTop, 0, insertBottom + rootView.getPaddingBottom());
            } else {
                rootView.setPadding(insertLeft, insertTop, insertRight, insertBottom + rootView.getPaddingBottom());
            }
        } else {
            Logger.d(TAG, "no need setRootViewPadding");
        }
    }

    public static WindowInsets applyActionbarInsets(Activity activity, View rootView, View statusBarView, WindowInsets insets) {
        // Public entry for the actionbar insets path, forwarding unchanged to
        // handleActionbarInsets.
        return handleActionbarInsets(activity, rootView, statusBarView, insets);
    }

    public static WindowInsets applyNotchInsets(Activity activity, Action1 action, View rootView, WindowInsets insets) {
        // Public entry for the layout insets path, forwarding unchanged to handleLayoutInsets.
        return handleLayoutInsets(activity, action, rootView, insets);
    }

    public static void applyNotchPadding(View rootView, NotchPaddingParams params) {
        setPaddingFromParams(rootView, params);
    }

    public static class NotchPaddingParams {
        public int insertLeft;
        public int insertRight;
        public int insertTop;
        public int insertBottom;

        /**
         * Arguments come in left, top, right, bottom order, unlike the field order. In
         * right-to-left layouts left and right are swapped: (80, 0, 0, 0) stores insertLeft 0 and
         * insertRight 80.
         */
        public NotchPaddingParams(int insertLeft, int insertTop, int insertRight, int insertBottom) {
            if (RtlUtils.isRtl()) {
                this.insertLeft = insertRight;
                this.insertRight = insertLeft;
            } else {
                this.insertLeft = insertLeft;
                this.insertRight = insertRight;
            }

            this.insertTop = insertTop;
            this.insertBottom = insertBottom;
        }
    }
}
