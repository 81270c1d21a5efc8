package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.utils.ClassCastUtils;

/**
 * Checked casts (the framework ClassCastUtils under a short name).
 */
public final class SafeCast {
    private SafeCast() {
    }

    /**
     * @return the object as the given type, or null when it is null or not of that type
     */
    public static <T> T cast(Object obj, Class<T> cls) {
        return ClassCastUtils.cast(obj, cls);
    }
}
