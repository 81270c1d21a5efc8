package com.huawei.hicloud.base.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Heights of the system bars, from the platform dimensions.
 */
public final class StatusBarUtil {
    private StatusBarUtil() {
    }

    public static int getStatusBarHeightPx(Context context) {
        return getDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeightPx(Context context) {
        return getDimension(context, "navigation_bar_height");
    }

    private static int getDimension(Context context, String name) {
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        // The dimension is looked up by name in the platform resources. An id of 0 means not
        // found, which gives 0 px, as a null context does.
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
