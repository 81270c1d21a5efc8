// Stand-in for the HMS Core SDK base (com.huawei.hms.common.utils.CollectionUtil).
package com.huawei.hms.common.utils;

import java.util.Collection;

public final class CollectionUtil {
    private CollectionUtil() {
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
