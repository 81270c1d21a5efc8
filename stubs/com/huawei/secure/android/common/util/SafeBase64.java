// Stand-in for the secure components library (secure.android.common.util.SafeBase64): android.util.Base64 that
// answers an empty result instead of throwing on bad input.
package com.huawei.secure.android.common.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class SafeBase64 {
    private SafeBase64() {
    }

    public static byte[] decode(String text, int flags) {
        return text == null ? new byte[0] : decode(text.getBytes(StandardCharsets.US_ASCII), flags);
    }

    public static byte[] decode(byte[] input, int flags) {
        try {
            return input == null ? new byte[0] : Base64.decode(input, flags);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }

    public static byte[] encode(byte[] input, int flags) {
        return input == null ? new byte[0] : Base64.encode(input, flags);
    }

    public static String encodeToString(byte[] input, int flags) {
        return input == null ? "" : Base64.encodeToString(input, flags);
    }
}
