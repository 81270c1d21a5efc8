/*
 * Supplies one process-wide thread pool for the connection checks, created lazily and built with
 * the values 4 and 7 passed to ThreadExecutor.
 */
package com.huawei.skytone.base.utils.connection;

import com.huawei.skytone.base.concurrent.ThreadExecutor;

public final class ConnectionExecutor extends ThreadExecutor{
    /**
     * volatile so the double-checked creation in getInstance publishes a fully built instance.
     */
    private static volatile ConnectionExecutor instance = null;

    private ConnectionExecutor() {
        super(4, 7);
    }

    /**
     * getInstance
     * @return ConnectionExecutor
     */
    public static ConnectionExecutor getInstance() {
        if (instance == null) {
            synchronized (ConnectionExecutor.class) {
                if (instance == null) {
                    instance = new ConnectionExecutor();
                }
            }
        }
        return instance;
    }
}
