package com.huawei.skytone.framework.utils;

import com.huawei.skytone.framework.ability.log.Logger;

/**
 * Checked casts that answer null instead of throwing.
 */
public final class ClassCastUtils {
    private static final String TAG = "ClassCastUtils";

    private ClassCastUtils() {
    }

    /**
     * The object as the given type, or null when it is null or not of that type.
     */
    public static <T> T cast(Object obj, Class<T> cls) {
        // A null class also answers null, without logging.
        if (obj == null || cls == null) {
            return null;
        }
        if (!cls.isInstance(obj)) {
            // Only a real type mismatch is logged; a null object is an expected outcome.
            Logger.w(TAG, "cast failed, " + obj.getClass().getSimpleName() + " is not " + cls.getSimpleName());
            return null;
        }
        return cls.cast(obj);
    }
}
