// Stand-in for the HiAnalytics kit's com.huawei.hianalytics.StringBuilders (analytics SDK, not served; the tree holds some of
// the kit's helper files in this package): starts a StringBuilder holding the given text.
package com.huawei.hianalytics;

public final class StringBuilders {
    private StringBuilders() {
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }
}
