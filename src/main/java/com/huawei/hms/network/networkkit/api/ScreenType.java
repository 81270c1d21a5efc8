package com.huawei.hms.network.networkkit.api;

import android.content.Context;
import android.content.res.Configuration;

import com.huawei.skytone.framework.ability.context.ContextUtils;

/**
 * Screen kind of the device, read from the current configuration of the application.
 */
public final class ScreenType {
    /**
     * Smallest width in dp from which a screen counts as a large (tablet or unfolded) screen.
     */
    private static final int LARGE_SCREEN_MIN_WIDTH_DP = 600;

    private static final ScreenType INSTANCE = new ScreenType();

    private ScreenType() {
    }

    public static ScreenType get() {
        return INSTANCE;
    }

    /**
     * Whether the screen is a large screen, on which the widgets keep their own column layout.
     *
     * @return true for a large screen
     */
    public boolean isLargeScreen() {
        Context context = ContextUtils.getApplicationContext();
        if (context == null) {
            return false;
        }
        Configuration configuration = context.getResources().getConfiguration();
        return configuration != null && configuration.smallestScreenWidthDp >= LARGE_SCREEN_MIN_WIDTH_DP;
    }
}
