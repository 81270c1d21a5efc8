package com.huawei.hms.network.networkkit.api;

import android.graphics.Point;

import com.huawei.skytone.framework.utils.ScreenUtils;

/**
 * Screen metrics.
 */
public final class ScreenMetrics {
    private ScreenMetrics() {
    }

    /**
     * @return the display size in pixels (x = width, y = height)
     */
    public static Point getDisplaySize() {
        return ScreenUtils.getDisplaySize();
    }
}
