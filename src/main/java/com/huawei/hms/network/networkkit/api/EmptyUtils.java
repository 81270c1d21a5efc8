package com.huawei.hms.network.networkkit.api;

import java.util.Collection;

/**
 * Short emptiness checks for collections and arrays.
 */
public final class EmptyUtils {
    private EmptyUtils() {
    }

    /**
     * @return true when the collection is null or empty
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * @return true when the array is null or empty
     */
    public static boolean isEmptyArray(Object[] array) {
        return array == null || array.length == 0;
    }
}
