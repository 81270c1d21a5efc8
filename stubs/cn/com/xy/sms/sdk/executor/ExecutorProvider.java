// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.executor.ExecutorProvider (vendor SDK, not served; the tree
// holds part of the SDK): the SDK log pool.
package cn.com.xy.sms.sdk.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ExecutorProvider {
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    private ExecutorProvider() {
    }

    public static Executor getExecutor() {
        return EXECUTOR;
    }
}
