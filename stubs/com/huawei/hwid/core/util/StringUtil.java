// Stand-in for the HwID CloudAccount SDK's com.huawei.hwid.core.util.StringUtil (account SDK, not served).
package com.huawei.hwid.core.util;

import java.util.regex.Matcher;

public final class StringUtil {
    private StringUtil() {
    }

    /**
     * Applies the pairs (regex, literal replacement) of patterns in order, replacing every match.
     */
    public static String replaceByPattern(String source, String[] patterns) {
        if (source == null || patterns == null) {
            return source;
        }
        String result = source;
        for (int i = 0; i + 1 < patterns.length; i += 2) {
            if (patterns[i] == null || patterns[i + 1] == null) {
                continue;
            }
            result = result.replaceAll(patterns[i], Matcher.quoteReplacement(patterns[i + 1]));
        }
        return result;
    }
}
