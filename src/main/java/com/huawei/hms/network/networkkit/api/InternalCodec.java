package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.base.utils.SecureUtils;

/**
 * Encoding of sensitive values kept in the app's own storage (the base SecureUtils under short names).
 */
public final class InternalCodec {
    private InternalCodec() {
    }

    /**
     * @return the plain value of a value encoded by {@link #internalEncode}
     */
    public static String internalDecode(String encoded) {
        return SecureUtils.internalDecode(encoded);
    }

    /**
     * @return the value encoded for storage
     */
    public static String internalEncode(String plain) {
        return SecureUtils.internalEncode(plain);
    }
}
