/*
 * Resolver for CallbackToFutureAdapter: attachCompleter passes the captured holder and the
 * adapter's completer to ConnectionHolder.ˊ, and the adapter uses the returned value as the
 * future's debug tag.
 */
package app.bridge;

import androidx.browser.trusted.ConnectionHolder;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public class ConnectionHolderResolver implements CallbackToFutureAdapter.Resolver {
    private final ConnectionHolder holder;

    public ConnectionHolderResolver(ConnectionHolder connectionHolder) {
        this.holder = connectionHolder;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return ConnectionHolder.ˊ(holder, completer);
    }
}
