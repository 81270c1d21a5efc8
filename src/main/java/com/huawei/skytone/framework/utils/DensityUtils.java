package com.huawei.skytone.framework.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Density and font size of the display.
 */
public final class DensityUtils {
    /** The first of the extra-large system font scales (the two above "huge"). */
    private static final float FONT_SCALE_EXTRA_LARGE = 1.75f;

    private DensityUtils() {
    }

    /**
     * @return true when the system font size is one of the extra-large ones, for which layouts
     * stack what otherwise stands side by side
     */
    public static boolean isFontSizeExtraLarge(Context context) {
        if (context == null) {
            return false;
        }
        Configuration configuration = context.getResources().getConfiguration();
        // 1.75f is exact in binary, so a scale of exactly 1.75 compares equal rather than just
        // below; >= also takes every larger scale.
        return configuration != null && configuration.fontScale >= FONT_SCALE_EXTRA_LARGE;
    }
}
