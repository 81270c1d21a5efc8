package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.utils.StringUtils;

/**
 * Short string helpers (the framework StringUtils under short names).
 */
public final class Q61 {
    private Q61() {
    }

    /**
     * @return true when null or empty
     */
    public static boolean r(String str) {
        return StringUtils.isEmpty(str);
    }

    /**
     * @return true when null or empty, or only blank when emptyWhenBlank
     */
    public static boolean s(String str, boolean emptyWhenBlank) {
        // With emptyWhenBlank false this is the same test as r().
        return StringUtils.isEmpty(str, emptyWhenBlank);
    }

    /**
     * @return true when the first is not null and equals the second
     */
    public static boolean j(String str1, String str2) {
        return StringUtils.equals(str1, str2);
    }

    /**
     * @return the number, or 0 when it is not one
     */
    public static int B(String str) {
        // A result of 0 cannot tell a parsed "0" from an unparsable string.
        return StringUtils.parseInt(str, 0);
    }

    /**
     * @return the number, or def when it is not one
     */
    public static long E(String str, long def) {
        // Pick a def outside the valid range when the caller must tell a failure from a real
        // value.
        return StringUtils.parseLong(str, def);
    }
}
