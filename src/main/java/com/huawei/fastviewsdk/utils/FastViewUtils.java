/*
 * Converts the 375-dp card width into device pixels and derives a scale factor from the raw screen
 * width for card rendering.
 */
package com.huawei.fastviewsdk.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.huawei.hicloud.base.log.Logger;
import com.huawei.skytone.framework.utils.ScreenUtils;

/**
 * 快应用卡片工具类。
 */
public class FastViewUtils {
    private static final String TAG = "FastViewUtils";

    private static final double FACTOR = 375.0;
    private static final int DP_ONE = 1;
    private static final int DP_ONE_IN_CARD_PX = 2;

    /**
     * 获取卡片宽度。
     *
     * @param context Context实例。
     * @return 宽度值。
     */
    public static int getCardViewWidth(Context context) {
        // Returns -1 for a null context, so callers must treat negative widths as failure.
        if (context == null) {
            Logger.e(TAG, "Failed to get view with! Input parameter 'context' is null.");
            return -1;
        }

        // 通过系统dp获取，像素值用于渲染
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example: a density of 3.0 gives 375 * 3.0 = 1125 px; the cast truncates any fraction.
        return (int) (FACTOR * dm.density);
    }

    /**
     * 获取卡片像素点。
     *
     * @return 像素点。
     */
    public static float getCardViewPixel() {
        // Divides the raw screen width from ScreenUtils by 375 * 2 / 1 = 750; a 1080-px width
        // gives 1.44.
        return ScreenUtils.getDisplayMetricsWidthRawly(true)
            / ((float) FACTOR * DP_ONE_IN_CARD_PX / DP_ONE);
    }
}
