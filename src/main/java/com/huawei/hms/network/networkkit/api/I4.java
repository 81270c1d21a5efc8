package com.huawei.hms.network.networkkit.api;

import java.util.Collection;

/**
 * Short emptiness checks for collections and arrays.
 */
public final class I4 {
    private I4() {
    }

    /**
     * @return true when the collection is null or empty
     */
    public static boolean j(Collection<?> collection) {
        // Null counts as empty, so callers can pass an unchecked reference.
        return collection == null || collection.isEmpty();
    }

    /**
     * @return true when the array is null or empty
     */
    public static boolean q(Object[] array) {
        // Same null rule as j, for arrays.
        return array == null || array.length == 0;
    }
}
