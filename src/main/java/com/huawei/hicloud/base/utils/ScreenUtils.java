package com.huawei.hicloud.base.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen measures.
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /**
     * Diagonal of the screen, in inches.
     */
    public static double calcScreenSize(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Guards the divisions below when a display reports no dpi.
        if (metrics.xdpi <= 0 || metrics.ydpi <= 0) {
            return 0;
        }
        double width = metrics.widthPixels / (double) metrics.xdpi;
        double height = metrics.heightPixels / (double) metrics.ydpi;
        // Example: 1080x2340 px at 400 dpi gives 2.7 x 5.85 in, a diagonal of about 6.44.
        return Math.sqrt(width * width + height * height);
    }
}
