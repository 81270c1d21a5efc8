// Stand-in for the HiAnalytics kit's com.huawei.hianalytics.core.log.LogAdapter (analytics SDK, not served).
package com.huawei.hianalytics.core.log;

public interface LogAdapter {
    void init(int level, String tag);

    boolean isLoggable(int level);

    void println(int priority, String source, String message);

    void println(int priority, String source, String message, String extra);
}
