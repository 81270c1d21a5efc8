/*
 * Number parsing that never lets NumberFormatException escape. Each method wraps Integer.parseInt
 * or Long.parseLong, logs any failure and returns a fallback: 0 for the one-argument forms, and
 * the caller's default for the others.
 */
package com.huawei.hicloud.base.utils;

import com.huawei.hicloud.base.log.Logger;

public class ParseUtil {
    private static final String TAG = "ParseUtil";

    public static int parseInt(String value) {
        int result;
        try {
            // Null, blank, non-numeric and out-of-range text all throw NumberFormatException, so
            // "12a" and "3000000000" both give 0 here.
            result = Integer.parseInt(value);
        } catch (NumberFormatException localNumberFormatException) {
            Logger.e(TAG, "parseInt error " + localNumberFormatException.toString());
            result = 0;
        }
        return result;
    }

    public static long parseLong(String value) {
        long result;
        try {
            result = Long.parseLong(value);
        } catch (NumberFormatException localNumberFormatException) {
            Logger.e(TAG, "parseLong error " + localNumberFormatException.toString());
            result = 0;
        }
        return result;
    }

    public static int parseInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException localNumberFormatException) {
            Logger.e(TAG, "parseInt error " + localNumberFormatException.toString());
            return defaultValue;
        }
    }

    public static long parseLong(String value, long defaultValue) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException localNumberFormatException) {
            Logger.e(TAG, "parseLong error " + localNumberFormatException.toString());
            return defaultValue;
        }
    }

    /**
     * Parses in the given base: "ff" with radix 16 gives 255, while "ff" with radix 10 fails and
     * gives defaultValue.
     */
    public static long parseLong(String value, int radix, long defaultValue) {
        try {
            return Long.parseLong(value, radix);
        } catch (NumberFormatException localNumberFormatException) {
            Logger.e(TAG, "parseLong error " + localNumberFormatException.toString());
            return defaultValue;
        }
    }

    /**
     * Same as the long form but bounded to int, so "80000000" in radix 16 overflows and returns
     * defaultValue.
     */
    public static int parseInt(String value, int radix, int defaultValue) {
        try {
            return Integer.parseInt(value, radix);
        } catch (NumberFormatException localNumberFormatException) {
            Logger.e(TAG, "parseInt error " + localNumberFormatException.toString());
            return defaultValue;
        }
    }
}
