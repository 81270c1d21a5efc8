// Stand-in for the secure components library (secure.android.common.util.HexUtil): bytes to and from hex text.
package com.huawei.secure.android.common.util;

import java.util.Locale;

public final class HexUtil {
    private HexUtil() {
    }

    public static String byteArray2HexStr(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(String.format(Locale.ROOT, "%02X", b & 0xff));
        }
        return builder.toString();
    }

    /** Empty for null, odd-length or non-hex text. */
    public static byte[] hexStr2ByteArray(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return new byte[0];
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                return new byte[0];
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }
}
