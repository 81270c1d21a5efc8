/*
 * Static helpers for Android views and displays. They resize views and set their margins through
 * layout params, and convert between dp, sp and px using the context's display metrics. They also
 * read screen, status-bar and action-bar sizes from the WindowManager, resources and theme, and
 * probe platform features by reflection, logging and falling back to false or 0 on failure. The
 * only shared state is the cached status-bar height, filled on the first successful lookup in
 * getStatusBarHeight and reused by getMetricsContentHeight. Callers need no set order, but the
 * cache is static and unsynchronized.
 */
package com.huawei.hicloud.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.hicloud.base.log.Logger;

import java.lang.reflect.Method;

/**
 * UI relevant utilities
 */
public class UIUtils {
    private static final String TAG = "UIUtils";
    /**
     * Global settings key read by isNavigationBarShow; the default below makes an absent setting
     * count as value 0.
     */
    private static final String NAVIGATIONBAR_IS_MIN = "navigationbar_is_min";
    private static final int NAVIGATIONBAR_IS_MIN_DEFAULT = 0;
    /**
     * Cached status-bar height in pixels; -1 means not yet computed, and once it holds a positive
     * value getStatusBarHeight returns it without touching the context.
     */
    private static int mStatusBarHeight = -1;

    /**
     * setTopLayoutHeight
     *
     * @param view  view
     * @param topHeight topHeight
     */
    public static void setTopLayoutHeight(View view, float topHeight) {
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // The float is truncated, not rounded, so 48.7f becomes 48.
            layoutParams.height = (int) topHeight;
            // Setting the params back, rather than only mutating them, makes the view request a
            // new layout so the height takes effect.
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * set button marginBottom
     *
     * @param view   view
     * @param marginBottom marginBottom
     */
    public static void setRelativeLayoutMarginBottom(View view, float marginBottom) {
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

            // Only RelativeLayout and LinearLayout params are changed; any other params type
            // leaves the view untouched with no log.
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
                // Left, top and right margins are kept, and only the bottom is replaced by the
                // truncated value.
                buttonLayoutParams.setMargins(buttonLayoutParams.leftMargin, buttonLayoutParams.topMargin,
                    buttonLayoutParams.rightMargin, (int) marginBottom);
                view.setLayoutParams(layoutParams);
            } else if (layoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams) layoutParams;
                buttonLayoutParams.setMargins(buttonLayoutParams.leftMargin, buttonLayoutParams.topMargin,
                    buttonLayoutParams.rightMargin, (int) marginBottom);
                view.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * setSpaceBetweenStartAndEnd
     *
     * @param view  view
     * @param spaceBetweenStartAndEnd spaceBetweenStartAndEnd
     */
    public static void setRelativeLayoutMarginStartAndEnd(View view, float spaceBetweenStartAndEnd) {
        if (view == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
            // Left and right margins both get the same truncated value, while top and bottom are
            // preserved.
            buttonLayoutParams
                .setMargins((int) spaceBetweenStartAndEnd, buttonLayoutParams.topMargin,
                    (int) spaceBetweenStartAndEnd, buttonLayoutParams.bottomMargin);
            view.setLayoutParams(layoutParams);
        } else if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams) layoutParams;
            buttonLayoutParams
                .setMargins((int) spaceBetweenStartAndEnd, buttonLayoutParams.topMargin,
                    (int) spaceBetweenStartAndEnd, buttonLayoutParams.bottomMargin);
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * getDisplayMetrics
     *
     * @param context context
     * @return DisplayMetrics
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        // Null is returned for a null context or a missing WindowManager, so callers must check
        // it; getMetricsContentHeight, for one, maps null to 0.
        if(context == null){
            return null;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if(manager == null){
            return null;
        }
        Display display = manager.getDefaultDisplay();
        // getMetrics reports the app-usable area, unlike getRealMetrics used further down, which
        // includes system decorations.
        display.getMetrics(metrics);
        return metrics;
    }

    /**
     * Gets the initialization status bar height in pixel,
     * if the status bar height is incorrect, the default value should be returned, the value is 24dp
     *
     * @param context context
     * @return the initialization status bar height in pixel
     */
    public static int getStatusBarHeight(Context context) {
        // Fast path: a positive cached height is returned even when the context is null.
        if (mStatusBarHeight > 0) {
            return mStatusBarHeight;
        }
        if (context == null) {
            return 0;
        }
        // If the cache was stored as 0, result is 0 here and is not below zero, so 0 is returned
        // without another lookup.
        int result = mStatusBarHeight;
        if (result < 0) {
            // Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0
            // when it does not exist.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            } else {
                // Fallback of 24dp, for example 72 px at density 3.0.
                result = UIUtils.dp2px(context, 24f);
            }
            mStatusBarHeight = result;
            Logger.i(TAG, "getStatusBarHeightPx: " + result);
        }
        return result;
    }

    /**
     * Converts sp into pixel
     *
     * @param context context
     * @param sp  sp
     * @return pixel
     */
    public static float sp2px(Context context, int sp) {
        if (context == null) {
            return 0F;
        }
        // COMPLEX_UNIT_SP scales by the user's font scale as well as density and is not rounded;
        // 14sp with a scaled density of 3.3 gives 46.2f.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
            sp, context.getResources().getDisplayMetrics());
    }

    /**
     * getMetricsContentHeight
     *
     * @param metrics metrics
     * @param context context
     * @return int
     */
    public static int getMetricsContentHeight(DisplayMetrics metrics, Context context) {
        if (metrics == null) {
            return 0;
        }
        // Actionbar
        int actionBarHeight = getActionBarHeight(context);
        // statusBar
        int statusBarHeight = getStatusBarHeight(context);
        // Subtracts status bar, a fixed 48dp and the action bar from the usable height; with 2200
        // px, 72, 144 (density 3) and 168 the result is 1816, and a small display can make it
        // negative.
        return metrics.heightPixels - statusBarHeight - dp2px(context, 48) - actionBarHeight;
    }

    /**
     * get ActionBar height / pixel.
     *
     * @param context context
     * @return ActionBar height / pixel.
     */
    public static int getActionBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        // resolveAttribute returns false when the theme lacks actionBarSize, which leaves the
        // height at 0; for 56dp at density 3 the conversion gives 168 px.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight =
                TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }

    /**
     * Gets the screen density according to the value of DPI and converts dp into pixel
     *
     * @param context context
     * @param dpValue needing to be converted dp
     * @return pixel
     */
    public static int dp2px(Context context, float dpValue) {
        if (context == null) {
            return 0;
        }
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to nearest: 10dp at density 2.75
        // is 27.5, which becomes 28.
        return (int) (dpValue * scale + 0.5F);
    }

    /**
     * Gets the screen density according to the value of DPI and converts pixel into dp.
     *
     * @param context context
     * @param pxValue needing to be converted pixel
     * @return dp
     */
    public static float px2dp(Context context, int pxValue) {
        if (context == null) {
            return 0F;
        }
        float scale = context.getResources().getDisplayMetrics().density;
        // Math.max keeps a zero density from dividing by zero; 300 px at density 3 gives 100.0.
        return pxValue / Math.max(scale, 0.001F);
    }

    /**
     * getAppWindowWidth
     *
     * @param context context
     * @return int
     */
    public static int getAppWindowWidth(Context context) {
        if (context == null) {
            Logger.e(TAG, "context is null");
            return 0;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            Logger.e(TAG, "resources is null");
            return 0;
        }
        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            Logger.e(TAG, "configuration is null");
            return 0;
        }
        // screenWidthDp is the current configuration's width in dp, not pixels (for example 360),
        // unlike getScreenWidth, which returns pixels.
        return configuration.screenWidthDp;
    }

    /**
     * setRelativeLayoutHorizontalMargin
     *
     * @param view  view
     * @param horizontalMargin horizontalMargin
     */
    public static void setRelativeLayoutHorizontalMargin(View view, int horizontalMargin) {
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

            // These two checks are separate ifs, but the two params classes are unrelated, so at
            // most one branch runs for a given view.
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
                buttonLayoutParams.setMargins(horizontalMargin, buttonLayoutParams.topMargin, horizontalMargin,
                    buttonLayoutParams.bottomMargin);
                view.setLayoutParams(layoutParams);
            }

            if (layoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams) layoutParams;
                buttonLayoutParams.setMargins(horizontalMargin, buttonLayoutParams.topMargin, horizontalMargin,
                    buttonLayoutParams.bottomMargin);
                // Left and right margins take the int value directly, with no truncation, while
                // top and bottom are preserved.
                view.setLayoutParams(buttonLayoutParams);
            }
        }
    }

    /**
     * isInMultiWindow
     *
     * @param activity activity
     * @return boolean
     */
    public static boolean isInMultiWindow(Activity activity) {
        boolean multiWindowMode = false;
        try {
            // Calls isInMultiWindowMode by reflection, so a missing method (NoSuchMethodException)
            // or a null activity (NullPointerException from invoke) is caught below and yields
            // false.
            Class<?> classActivity = Class.forName("android.app.Activity");
            Method isInMultiWindowMode = classActivity.getMethod("isInMultiWindowMode");
            multiWindowMode = (boolean) isInMultiWindowMode.invoke(activity);
        } catch (ClassNotFoundException e) {
            Logger.e(TAG, "isInMultiWindow class err");
        } catch (Exception e) {
            Logger.e(TAG, "isInMultiWindow err: " + e.toString());
        }
        return multiWindowMode;
    }

    /**
     * isSplitMode
     *
     * @param activity activity
     * @return boolean
     */
    public static boolean isSplitMode(Activity activity) {
        boolean isSplitMode = false;
        try {
            // Looks up a vendor splitter class by name; on devices without it
            // ClassNotFoundException is logged and the result stays false.
            Class<?> classHwActivitySplitterImpl = Class.forName("android.app.HwActivitySplitterImpl");
            Method getDefaultMethod = classHwActivitySplitterImpl.getMethod("getDefault",
                new Class[] {Activity.class, boolean.class});
            // getDefault is static, so the receiver is null; the returned instance is the target
            // of isSplitMode, and a null instance makes invoke throw, which is caught.
            Object hwActivitySplitterImpl = getDefaultMethod.invoke(null, activity, true);

            Method isSplitModeMethod = classHwActivitySplitterImpl.getMethod("isSplitMode");
            isSplitMode = (boolean) isSplitModeMethod.invoke(hwActivitySplitterImpl);
        } catch (ClassNotFoundException e) {
            Logger.e(TAG, "isSplitMode class error");
        } catch (Exception e) {
            Logger.e(TAG, "isSplitMode error: " + e.toString());
        }
        return isSplitMode;
    }

    /**
     * getScreenWidth
     *
     * @param context context
     * @return int
     */
    public static int getScreenWidth(Context context) {
        // Unlike getDisplayMetrics there are no null checks here, so the context and its
        // WindowManager must be non-null.
        DisplayMetrics dm2 = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm2);
        return dm2.widthPixels;
    }

    /**
     * getScreenHeight
     *
     * @param context context
     * @return int
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm2 = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm2);
        return dm2.heightPixels;
    }

    /**
     * getScreenWidth. The shorter side of the real display size, including the virtual navigation bar.
     *
     * @param context context
     * @return int
     */
    public static int getRealScreenWidth(Context context) {
        DisplayMetrics dm2 = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm2);
        // Returns the shorter side whatever the orientation: a real size of 2340x1080 in landscape
        // yields 1080.
        return dm2.widthPixels < dm2.heightPixels ? dm2.widthPixels : dm2.heightPixels;
    }

    /**
     * getScreenHeight. The longer side of the real display size, including the virtual navigation bar.
     *
     * @param context context
     * @return int
     */
    public static int getRealScreenHeight(Context context) {
        DisplayMetrics dm2 = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm2);
        // Returns the longer side whatever the orientation: the same 2340x1080 display yields
        // 2340.
        return dm2.widthPixels > dm2.heightPixels ? dm2.widthPixels : dm2.heightPixels;
    }

    /**
     * addHwFlags
     *
     * @param intent intent
     * @param flag flag
     */
    public static void addHwFlags(Intent intent, int flag) {
        try {
            Class<?> hwExistScanner = Class.forName("android.content.Intent");
            if (hwExistScanner != null) {
                Method addHwFlags = hwExistScanner.getMethod("addHwFlags", int.class);
                // Invoked reflectively on the given intent; if the method does not exist,
                // NoSuchMethodException is logged and the intent's flags stay unchanged.
                addHwFlags.invoke(intent, flag);
            }
        } catch (ClassNotFoundException e) {
            Logger.e(TAG, "addHwFlags class err");
        } catch (Exception e) {
            Logger.e(TAG, "addHwFlags err: " + e.toString());
        }
    }

    /**
     * isLandscape
     *
     * @param context context
     * @return boolean
     */
    public static boolean isLandscape(Context context) {
        if (context == null) {
            return false;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return false;
        }

        // Only ORIENTATION_LANDSCAPE gives true; portrait and undefined both give false.
        return resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * getScreenRealHeight
     *
     * @param context context
     * @return int
     */
    public static int getScreenRealHeight(Context context) {
        if (context == null) {
            return 0;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }
        Display display = windowManager.getDefaultDisplay();
        if (display == null) {
            return 0;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // This usable height is the starting value, and it stays the result if the reflective
        // calls below fail.
        int realHeight = displayMetrics.heightPixels;
        // API 14 to 16 use getRawHeight, API 17 and up use getRealSize, and anything older returns
        // the usable height from getMetrics.
        boolean api14To17 = Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17;
        if (api14To17) {
            try {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                realHeight = (Integer) mGetRawH.invoke(display);
            } catch (Exception e) {
                Logger.e(TAG, "getRawHeight err: " + e.toString());
            }
        } else {
            // Within this else branch, an SDK below 17 can only mean below 14.
            if (Build.VERSION.SDK_INT < 17) {
                return displayMetrics.heightPixels;
            }
            Point realSize = new Point();
            try {
                Method mGetRealSize = Display.class.getMethod("getRealSize", Point.class);
                mGetRealSize.invoke(display, realSize);
                // getRealSize fills the Point with the full display size, so y includes system
                // decorations such as the navigation bar.
                realHeight = realSize.y;
            } catch (Exception e) {
                Logger.e(TAG, "getRealHeight err: ", e.toString());
            }
        }

        return realHeight;
    }

    /**
     * get ActionBar height from attribute.
     *
     * @param context context
     * @return ActionBar Height
     */
    public static int getActionbarHeight(Context context) {
        // Resolves actionBarSize through the context's theme; unlike getActionBarHeight, a null
        // context is not checked here.
        TypedArray ta = context.obtainStyledAttributes(
            new int[] {android.R.attr.actionBarSize});
        if (ta == null) {
            return 0;
        }
        // Index 0 is the single requested attribute, and 0 is returned when the theme leaves it
        // unset.
        int actionbarHeight = ta.getDimensionPixelSize(0, 0);
        // The TypedArray goes back to the framework's pool here, so it must not be read after this
        // call.
        ta.recycle();
        return actionbarHeight;
    }

    /**
     * Decide is navigation bar show or not
     *
     * @param context context
     * @return boolean
     */
    public static boolean isNavigationBarShow(Context context) {
        // The bar counts as shown when the setting is 0 or absent; any nonzero value returns
        // false.
        return Settings.Global.getInt(context.getContentResolver(), NAVIGATIONBAR_IS_MIN,
                NAVIGATIONBAR_IS_MIN_DEFAULT) == 0;
    }
}
