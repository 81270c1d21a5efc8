package com.huawei.hms.network.networkkit.api;

/**
 * Null test used by the resident service.
 */
public final class NullChecks {
    private NullChecks() {
    }

    /**
     * @param obj any object
     * @return true when obj is not null
     */
    public static boolean isNotNull(Object obj) {
        return obj != null;
    }
}
