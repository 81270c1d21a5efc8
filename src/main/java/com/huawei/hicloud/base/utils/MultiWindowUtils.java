package com.huawei.hicloud.base.utils;

import android.app.Activity;
import android.app.WindowConfiguration;
import android.content.res.Configuration;

/**
 * Multi-window state of an activity.
 */
public final class MultiWindowUtils {
    private MultiWindowUtils() {
    }

    /**
     * Split screen is multi-window but not freeform, so this can be true while
     * isInMultiWindowFreeform is false.
     */
    public static boolean isInMultiWindowMode(Activity activity) {
        return activity != null && activity.isInMultiWindowMode();
    }

    /**
     * Whether the activity is shown in a freeform (floating) window.
     */
    public static boolean isInMultiWindowFreeform(Activity activity) {
        if (activity == null) {
            return false;
        }
        Configuration config = activity.getResources().getConfiguration();
        // Every windowing mode other than freeform, fullscreen included, gives false.
        return config.windowConfiguration.getWindowingMode() == WindowConfiguration.WINDOWING_MODE_FREEFORM;
    }
}
