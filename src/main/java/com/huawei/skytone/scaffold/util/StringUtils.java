package com.huawei.skytone.scaffold.util;

/**
 * String helpers of the scaffold log library.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean equals(String str1, String str2) {
        // Two nulls are equal, and null never equals a non-null string.
        return str1 == null ? str2 == null : str1.equals(str2);
    }

    /**
     * Joins the strings with the separator; a null item counts as empty.
     */
    public static String join(String separator, String... items) {
        // Null or no items give an empty string. A null separator appends the text "null" between
        // items.
        if (items == null || items.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(items[i] == null ? "" : items[i]);
        }
        return sb.toString();
    }

    /**
     * Splits by the regular expression symbol; when the string ends with validValue, the trailing empty
     * field is kept.
     */
    public static String[] split(String string, String symbol, String validValue) {
        // Any null argument gives an empty array, not null. symbol is a regular expression, so "."
        // or "|" must be escaped.
        if (string == null || symbol == null || validValue == null) {
            return new String[0];
        }
        // Limit -1 keeps trailing empty fields. For example, split("a,b,", ",", ",") gives [a, b,
        // ""], while validValue "x" gives [a, b].
        if (string.endsWith(validValue)) {
            return string.split(symbol, -1);
        }
        return string.split(symbol);
    }

    public static int parseInt(String str, int defaultValue) {
        if (isEmpty(str)) {
            return defaultValue;
        }
        try {
            // Surrounding whitespace is trimmed. Blank, unparsable or out-of-range text such as
            // "3000000000" gives defaultValue.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLong(String str, long defaultValue) {
        if (isEmpty(str)) {
            return defaultValue;
        }
        try {
            // Same rules as parseInt, over the long range.
            return Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
