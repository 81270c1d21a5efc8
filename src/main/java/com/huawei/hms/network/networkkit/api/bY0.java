package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.base.utils.SecureUtils;

/**
 * Encoding of sensitive values kept in the app's own storage (the base SecureUtils under short names).
 */
public final class bY0 {
    private bY0() {
    }

    /**
     * @return the plain value of a value encoded by {@link #f}
     */
    public static String d(String encoded) {
        // Only reverses f(); the two share the internal encoding of SecureUtils.
        return SecureUtils.internalDecode(encoded);
    }

    /**
     * @return the value encoded for storage
     */
    public static String f(String plain) {
        return SecureUtils.internalEncode(plain);
    }
}
