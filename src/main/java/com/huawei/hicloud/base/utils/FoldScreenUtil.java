package com.huawei.hicloud.base.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Foldable screen checks.
 */
public final class FoldScreenUtil {
    private static final int EXPANDED_MIN_WIDTH_DP = 600;

    private FoldScreenUtil() {
    }

    /**
     * Whether the device declares a fold display (the property holds the fold display sizes).
     */
    public static boolean isFoldable() {
        String prop = EmuiBuildVersion.getFoldScreenSysProp();
        // A literal "null" string is treated as unset, like an empty one.
        return !StringUtils.isEmpty(prop, true) && !"null".equals(prop);
    }

    /**
     * Whether the foldable screen is open: its smaller side is tablet wide.
     */
    public static boolean isFoldableScreenExpand(Context context) {
        if (context == null) {
            return false;
        }
        Configuration config = context.getResources().getConfiguration();
        // The smaller side is used, so rotation does not matter. Example: 673x841 dp gives 673 >=
        // 600, so open; 360x780 gives false.
        return Math.min(config.screenWidthDp, config.screenHeightDp) >= EXPANDED_MIN_WIDTH_DP;
    }
}
