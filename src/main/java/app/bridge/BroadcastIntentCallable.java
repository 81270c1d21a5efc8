/*
 * Defers BroadcastDispatcher.invokeSend for one action and Intent until call() runs, and returns
 * whatever invokeSend returns. The Intent is held by reference, so changes made to it before
 * call() are what gets sent.
 */
package app.bridge;

import android.content.Intent;

import com.huawei.hwpolicyservice.BroadcastDispatcher;

import java.util.concurrent.Callable;

public class BroadcastIntentCallable implements Callable {
    private final BroadcastDispatcher dispatcher;
    private final String action;
    private final Intent intent;

    public BroadcastIntentCallable(BroadcastDispatcher broadcastDispatcher, String str, Intent intent2) {
        this.dispatcher = broadcastDispatcher;
        this.action = str;
        this.intent = intent2;
    }

    @Override
    public Object call() {
        return BroadcastDispatcher.invokeSend(dispatcher, action, intent);
    }
}
