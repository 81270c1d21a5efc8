package com.huawei.hicloud.base.utils;

import android.content.res.Resources;

/**
 * dp/px conversion with the system display density.
 */
public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dp2px(float dp) {
        // Uses the system density, not a per-context one. Example: 16 dp at density 2.75 gives 44
        // px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
