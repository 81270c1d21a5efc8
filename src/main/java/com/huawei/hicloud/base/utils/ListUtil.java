package com.huawei.hicloud.base.utils;

import java.util.Collection;

/**
 * Collection helpers.
 */
public final class ListUtil {
    private ListUtil() {
    }

    /**
     * Null counts as empty, so callers need no separate null check.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
