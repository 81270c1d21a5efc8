// Stand-in for the HMS Core SDK base (com.huawei.hms.utils.Checker): argument checks.
package com.huawei.hms.utils;

public final class Checker {
    private Checker() {
    }

    public static <T> T assertNonNull(T object) {
        if (object == null) {
            throw new IllegalArgumentException("must not refer to a null object");
        }
        return object;
    }

    public static <T> T checkNonNull(T object) {
        if (object == null) {
            throw new NullPointerException("must not refer to a null object");
        }
        return object;
    }
}
