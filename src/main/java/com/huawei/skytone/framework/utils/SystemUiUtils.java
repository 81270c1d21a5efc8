package com.huawei.skytone.framework.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.provider.Settings;

import com.huawei.skytone.framework.ability.log.Logger;

/**
 * System bars: the heights of the status bar and the navigation bar the platform declares, and
 * whether the navigation bar is shown (the system setting that tells when the user has hidden it).
 */
public final class SystemUiUtils {
    private static final String TAG = "SystemUiUtils";

    /** Global setting: non-zero while the navigation bar is minimised (hidden by the user). */
    private static final String NAVIGATIONBAR_IS_MIN = "navigationbar_is_min";

    private static final int NAVIGATIONBAR_IS_MIN_DEFAULT = 0;

    private SystemUiUtils() {
    }

    /**
     * @return the navigation bar height in pixels the platform declares, 0 when unknown
     */
    public static int getNavigationBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    /**
     * @return the status bar height in pixels the platform declares, 0 when unknown
     */
    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    /**
     * @return true unless the navigation bar has been minimised
     */
    public static boolean isNavigationBarVisible(Context context) {
        if (context == null) {
            Logger.w(TAG, "isNavigationBarVisible, context is null");
            // Without a context the answer is visible, the same as an unset setting.
            return true;
        }
        // Visible only when the setting is 0 or absent; any other value counts as minimised.
        return Settings.Global.getInt(context.getContentResolver(), NAVIGATIONBAR_IS_MIN,
            NAVIGATIONBAR_IS_MIN_DEFAULT) == NAVIGATIONBAR_IS_MIN_DEFAULT;
    }

    /**
     * Observes the setting behind {@link #isNavigationBarVisible}.
     */
    public static void registerNavigationBarVisibleChanged(Context context, ContentObserver observer) {
        ContentResolver resolver = context == null ? null : context.getContentResolver();
        if (resolver == null || observer == null) {
            Logger.w(TAG, "registerNavigationBarVisibleChanged, context or observer is null");
            return;
        }
        // With false, only this exact setting is observed, not URIs below it.
        resolver.registerContentObserver(Settings.Global.getUriFor(NAVIGATIONBAR_IS_MIN), false, observer);
    }

    /**
     * Stops an observer registered by {@link #registerNavigationBarVisibleChanged}.
     */
    public static void unregisterNavigationBarVisibleChanged(Context context, ContentObserver observer) {
        ContentResolver resolver = context == null ? null : context.getContentResolver();
        if (resolver == null || observer == null) {
            Logger.w(TAG, "unregisterNavigationBarVisibleChanged, context or observer is null");
            return;
        }
        resolver.unregisterContentObserver(observer);
    }

    private static int getSystemDimension(Context context, String name) {
        if (context == null) {
            Logger.w(TAG, "getSystemDimension, context is null");
            return 0;
        }
        Resources resources = context.getResources();
        // Looked up by name among the platform's own resources; an id of 0 means the name is not
        // defined there.
        int resourceId = resources.getIdentifier(name, "dimen", "android");
        if (resourceId <= 0) {
            Logger.w(TAG, "no system dimension " + name);
            return 0;
        }
        // Converted to whole pixels for the current density.
        return resources.getDimensionPixelSize(resourceId);
    }
}
