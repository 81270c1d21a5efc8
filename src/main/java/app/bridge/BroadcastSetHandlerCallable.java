/*
 * Defers BroadcastDispatcher.invokeRegister until call() runs, using the dispatcher, filter set
 * and handler fixed at construction, and returns its value.
 */
package app.bridge;

import com.huawei.hwpolicyservice.BroadcastDispatcher;

import java.util.Set;
import java.util.concurrent.Callable;

public class BroadcastSetHandlerCallable implements Callable {
    private final BroadcastDispatcher dispatcher;
    private final Set filterSet;
    private final BroadcastDispatcher.BroadcastHandler handler;

    /**
     * The set is held by reference, so entries added or removed before call() are what
     * invokeRegister receives.
     */
    public BroadcastSetHandlerCallable(BroadcastDispatcher broadcastDispatcher, Set set, BroadcastDispatcher.BroadcastHandler broadcastHandler) {
        this.dispatcher = broadcastDispatcher;
        this.filterSet = set;
        this.handler = broadcastHandler;
    }

    @Override
    public Object call() {
        return BroadcastDispatcher.invokeRegister(dispatcher, filterSet, handler);
    }
}
