package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.utils.ClassCastUtils;

/**
 * Checked casts (the framework ClassCastUtils under a short name).
 */
public final class Om {
    private Om() {
    }

    /**
     * @return the object as the given type, or null when it is null or not of that type
     */
    public static <T> T b(Object obj, Class<T> cls) {
        // Never throws on a wrong type, so callers must handle null.
        return ClassCastUtils.cast(obj, cls);
    }
}
