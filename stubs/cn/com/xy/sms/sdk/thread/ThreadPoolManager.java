// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.thread.ThreadPoolManager (vendor SDK, not served; the tree
// holds part of the SDK): the parse and update pools.
package cn.com.xy.sms.sdk.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPoolManager {
    public static final ExecutorService updatePool = Executors.newSingleThreadExecutor();

    private static final ExecutorService PARSE_POOL = Executors.newFixedThreadPool(2);

    private ThreadPoolManager() {
    }

    public static ExecutorService getParsePool() {
        return PARSE_POOL;
    }
}
