package com.huawei.skytone.base.utils;

/**
 * Joins values into one "|"-separated record (the form the network info log fields split), a null value
 * giving an empty item.
 */
public final class ContentCombiner {
    private static final String SEPARATOR = "|";

    private ContentCombiner() {
    }

    public static String combine(Object... items) {
        // A null array, no items, or a single null item all give an empty string.
        if (items == null || items.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                sb.append(SEPARATOR);
            }
            // A null item still leaves its slot, so later items keep their positions: combine("a",
            // null, 3) gives "a||3". Values are not escaped, so one holding "|" adds a field when
            // split.
            if (items[i] != null) {
                sb.append(items[i]);
            }
        }
        return sb.toString();
    }
}
