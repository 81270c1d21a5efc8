/*
 * Wraps one DataServiceProxy built from the context and manages its connection. start connects
 * with a callback and waits up to TIMEOUT_MS_DB_CONNECT for it to signal. getOdmf reconnects on
 * demand when the proxy reports no connection, retrying with pauses while holding its lock. query
 * builds a RawQuery from a selection and an optional table and runs it on the proxy. A null
 * context leaves the proxy null, and each method then logs an error and returns null, false or
 * nothing.
 */
package com.huawei.hwpolicyservice.utils;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.Keep;

import com.huawei.nb.client.DataServiceProxy;
import com.huawei.nb.client.ServiceConnectCallback;
import com.huawei.nb.query.RawQuery;
import com.huawei.nb.utils.Waiter;
import com.huawei.skytone.framework.ability.log.Logger;

import java.util.concurrent.TimeUnit;

class DataBaseManagerImpl implements DataBaseManager {
    private static final String TAG = "SkytonePolicyService, DataBaseManagerImpl";
    /**
     * Upper bound for start's wait on the connect callback, in milliseconds as the name says.
     */
    private static final long TIMEOUT_MS_DB_CONNECT = 5000;
    private static final long CONNECT_RETRY_TIMES = 10;
    /**
     * Seconds, since getOdmf sleeps through TimeUnit.SECONDS; with ten tries, a connect that keeps
     * failing holds the lock for about 10 × 15 = 150 seconds plus the connect time.
     */
    private static final long CONNECT_RETRY_INTERVAL = 15;
    /**
     * Guards getOdmf only; start, reset and query synchronize on the instance instead, so getOdmf
     * can run alongside them.
     */
    private final Object lock = new Object();
    private static final String TABLE_NAME_POLICY_MANAGE = "PolicyManage";

    private final DataServiceProxy dataServiceProxy;

    DataBaseManagerImpl(Context context) {
        if (null != context) {
            dataServiceProxy = new DataServiceProxy(context);
        } else {
            dataServiceProxy = null;
            Logger.e(TAG, "Context is null, construct DataServiceProxy failed");
        }
    }

    public DataServiceProxy getOdmf() {
        Logger.i(TAG, "get ODMF enter. ");
        synchronized (lock) {
            if (null == dataServiceProxy) {
                Logger.e(TAG, "Get odmf error: data service proxy is null.");
            } else if (dataServiceProxy.hasConnected()) {
                return dataServiceProxy;
            } else {
                long i = 0L;
                // Each failed attempt is followed by a sleep, the tenth included, before the loop
                // ends.
                while (i < CONNECT_RETRY_TIMES) {
                    dataServiceProxy.connect();
                    if (dataServiceProxy.hasConnected()) {
                        return dataServiceProxy;
                    } else {
                        i++;
                        try {
                            TimeUnit.SECONDS.sleep(CONNECT_RETRY_INTERVAL);
                        } catch (InterruptedException e) {
                            // An interrupt only cuts the current pause short; the loop still goes
                            // on to the next attempt.
                            Logger.w(TAG, "sleep interrupted in connecting data service.");
                        }
                    }
                }
                if (!dataServiceProxy.hasConnected()) {
                    Logger.e(TAG, "data service proxy connect fail.");
                }
                // Returned even when still unconnected, so callers get a non-null proxy that may
                // not be connected.
                return dataServiceProxy;
            }
            return dataServiceProxy;
        }
    }

    public synchronized boolean start() {
        Logger.i(TAG, "database manager start. ");
        if (null == dataServiceProxy) {
            Logger.e(TAG, "dataServiceProxy is null, start failed");
            return false;
        }
        Waiter waiter = new Waiter();
        // A false return means the connect request itself failed, so no callback will come to wait
        // for.
        if (!dataServiceProxy.connect(new MyServiceConnectCallback(waiter))) {
            Logger.e(TAG, "Connect to DataServiceProxy error");
            return false;
        }
        // onConnect and onDisconnect both signal the waiter, so the wait ends on whichever
        // callback arrives first.
        if (!waiter.await(TIMEOUT_MS_DB_CONNECT)) {
            Logger.e(TAG, "Connect to DataServiceProxy timeout");
            // Disconnects so that an attempt that timed out is not left open.
            dataServiceProxy.disconnect();
            return false;
        }
        return true;
    }

    public synchronized void reset() {
        Logger.i(TAG, "database manager reset. ");
        if (null == dataServiceProxy) {
            Logger.e(TAG, "dataServiceProxy is null, rest failed");
            return;
        }
        dataServiceProxy.disconnect();
    }

    public synchronized Cursor query(String selection, String tableName) {
        Logger.i(TAG, "query start. ");
        if (null == dataServiceProxy) {
            Logger.e(TAG, "dataServiceProxy is null, query failed");
            return null;
        }

        if (selection == null) {
            Logger.e(TAG, "query with null parameters, abort");
            return null;
        }

        RawQuery query = RawQuery.select(selection);
        // A null tableName leaves the query as a bare select with no from clause.
        if (tableName != null) {
            query = query.from(tableName);
        }
        return dataServiceProxy.executeRawQuery(query);
    }

    @Keep
    static class MyServiceConnectCallback implements ServiceConnectCallback {
        Waiter mWaiter;

        MyServiceConnectCallback(Waiter waiter) {
            mWaiter = waiter;
        }

        @Override
        public void onConnect() {
            Logger.i(TAG, "Connect to DataServiceProxy OK");
            mWaiter.signal();
        }

        @Override
        public void onDisconnect() {
            Logger.i(TAG, "Disconnect DataServiceProxy");
            mWaiter.signal();
        }
    }
}
