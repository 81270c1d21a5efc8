package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.ability.log.Logger;

/**
 * Checked casts: the object as the given type, or null when it is null or of another type.
 */
public final class Om {
    private static final String TAG = "ClassCastUtils";

    private Om() {
    }

    /**
     * The object as the given type, or null when it is null or not of that type.
     */
    public static <T> T b(Object obj, Class<T> cls) {
        if (obj == null || cls == null) {
            return null;
        }
        if (!cls.isInstance(obj)) {
            Logger.w(TAG, "cast failed, " + obj.getClass().getSimpleName() + " is not " + cls.getSimpleName());
            return null;
        }
        return cls.cast(obj);
    }
}
