/*
 * Converts between byte arrays and uppercase hexadecimal text, and reads a text asset into a
 * string. The three static helpers are independent and share only the hex digit table.
 */
package com.huawei.android.vsim.logic.push.pushutil;

import android.content.Context;

import com.huawei.skytone.base.log.LogX;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class BaseUtil {
    /**
     * Indexed by a 4-bit value, so entry n is the hex digit for n.
     */
    private static final char[] HEX_CHARS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Null input returns null and an empty array returns "". Each byte yields two chars, high
     * nibble first: for byte 0xA7 (-89), (b & 240) >> 4 is 10, giving 'A', and b & 15 is 7, giving
     * '7'. Masking before the shift keeps the sign extension of negative bytes out of the index.
     */
    public static String bytesToHex(byte[] data) {
        if (data == null) {
            return null;
        }
        if (data.length == 0) {
            return "";
        }
        char[] out = new char[(data.length * 2)];
        for (int i = 0; i < data.length; i++) {
            out[i * 2] = HEX_CHARS[(data[i] & 240) >> 4];
            out[(i * 2) + 1] = HEX_CHARS[data[i] & 15];
        }
        return new String(out);
    }

    /**
     * The output length is hex.length() / 2, so a trailing odd digit is ignored. Each digit is
     * parsed by Byte.decode on "0x" plus that one character, which accepts either case. For "A7",
     * 10 << 4 is 160, and XOR with 7 gives 167, stored as byte -89. A non-hex character makes
     * Byte.decode throw NumberFormatException, which is not caught here.
     */
    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[(hex.length() / 2)];
        try {
            byte[] digits = hex.getBytes("UTF-8");
            // each pair of hex digits forms one byte: high nibble, then low nibble
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) ((Byte.decode("0x" + new String(new byte[]{digits[i * 2]}, "UTF-8")).byteValue() << 4) ^ Byte.decode("0x" + new String(new byte[]{digits[(i * 2) + 1]}, "UTF-8")).byteValue());
            }
        } catch (UnsupportedEncodingException e) {
            LogX.e("BaseUtil", "UnsupportedEncodingException.");
        }
        return bytes;
    }

    /**
     * Opens fileName with ".txt" appended from the app's assets and decodes it as UTF-8. A null
     * context or an IOException returns "" after logging. The buffer is sized from available()
     * before reading. Each exit path closes the stream, and any other Throwable is rethrown after
     * closing.
     */
    public static String readAssetText(Context context, String fileName) {
        if (context == null) {
            LogX.e("BaseUtil", "context is null.");
            return "";
        }
        InputStream io = null;
        try {
            io = context.getAssets().open(fileName + ".txt");
            if (io == null) {
                if (io != null) {
                    try {
                        io.close();
                    } catch (IOException e) {
                        LogX.e("BaseUtil", "finally, IOException.");
                    }
                }
                return "";
            }
            byte[] buffer = new byte[io.available()];
            while (io.read(buffer) > 0) {
            }
            String content = new String(buffer, "UTF-8");
            if (io != null) {
                try {
                    io.close();
                } catch (IOException e2) {
                    LogX.e("BaseUtil", "finally, IOException.");
                }
            }
            return content;
        } catch (IOException e3) {
            LogX.e("BaseUtil", "IOException.");
            if (io != null) {
                try {
                    io.close();
                } catch (IOException e4) {
                    LogX.e("BaseUtil", "finally, IOException.");
                }
            }
            return "";
        } catch (Throwable th) {
            if (io != null) {
                try {
                    io.close();
                } catch (IOException e5) {
                    LogX.e("BaseUtil", "finally, IOException.");
                }
            }
            throw th;
        }
    }
}
