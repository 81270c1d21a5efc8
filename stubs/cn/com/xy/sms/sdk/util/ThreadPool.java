// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.util.ThreadPool (vendor SDK, not served; the tree holds
// part of the SDK): the anti-fraud and built-in data pools.
package cn.com.xy.sms.sdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPool {
    public static final ExecutorService defraudExecutor = Executors.newSingleThreadExecutor();

    public static final ExecutorService innerDataExecutor = Executors.newSingleThreadExecutor();

    private ThreadPool() {
    }
}
