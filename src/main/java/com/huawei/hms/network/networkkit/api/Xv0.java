package com.huawei.hms.network.networkkit.api;

/**
 * Null test used by the resident service.
 */
public final class Xv0 {
    private Xv0() {
    }

    /**
     * @param obj any object
     * @return true when obj is not null
     */
    public static boolean a(Object obj) {
        // Only null is rejected; empty strings or collections count as present.
        return obj != null;
    }
}
