// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.async.executor.ExecutorHolder (vendor SDK, not served; the
// tree holds part of the SDK): the SDK background pool.
package cn.com.xy.sms.sdk.async.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class ExecutorHolder {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    private ExecutorHolder() {
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    public static Future<?> submit(Runnable task) {
        return EXECUTOR.submit(task);
    }
}
