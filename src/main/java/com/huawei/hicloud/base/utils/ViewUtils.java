package com.huawei.hicloud.base.utils;

import android.view.View;

import com.huawei.hicloud.base.log.Logger;

/**
 * View lookup with a checked cast.
 */
public final class ViewUtils {
    private static final String TAG = "ViewUtils";

    private ViewUtils() {
    }

    /**
     * The child view with the id as the given type; null when absent or of another type.
     */
    public static <T> T findViewById(View rootView, int id, Class<T> clazz) {
        if (rootView == null) {
            Logger.w(TAG, "findViewById, rootView is null");
            return null;
        }
        // A missing id gives null, which cast passes through; a view of another type is logged and
        // gives null.
        return ClassCastUtils.cast(rootView.findViewById(id), clazz);
    }
}
