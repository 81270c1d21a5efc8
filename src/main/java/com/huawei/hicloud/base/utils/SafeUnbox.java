package com.huawei.hicloud.base.utils;

/**
 * Unboxing that answers a default instead of throwing on null.
 */
public final class SafeUnbox {
    private SafeUnbox() {
    }

    /**
     * This form has no caller default: null always gives 0, unlike the Boolean and Long forms.
     */
    public static int unbox(Integer value) {
        return value == null ? 0 : value;
    }

    public static boolean unbox(Boolean value, boolean def) {
        return value == null ? def : value;
    }

    public static long unbox(Long value, long def) {
        return value == null ? def : value;
    }
}
