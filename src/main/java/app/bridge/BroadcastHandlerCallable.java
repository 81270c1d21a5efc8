/*
 * Defers BroadcastDispatcher.invokeUnregister until call() runs, using the dispatcher, filter set
 * and handler fixed at construction. Whatever invokeUnregister returns becomes the result of
 * call().
 */
package app.bridge;

import com.huawei.hwpolicyservice.BroadcastDispatcher;

import java.util.Set;
import java.util.concurrent.Callable;

public class BroadcastHandlerCallable implements Callable {
    private final BroadcastDispatcher dispatcher;
    private final Set filterSet;
    private final BroadcastDispatcher.BroadcastHandler handler;

    /**
     * No argument is checked here; the set is kept by reference, not copied.
     */
    public BroadcastHandlerCallable(BroadcastDispatcher broadcastDispatcher, Set set, BroadcastDispatcher.BroadcastHandler broadcastHandler) {
        this.dispatcher = broadcastDispatcher;
        this.filterSet = set;
        this.handler = broadcastHandler;
    }

    @Override
    public Object call() {
        return BroadcastDispatcher.invokeUnregister(dispatcher, filterSet, handler);
    }
}
