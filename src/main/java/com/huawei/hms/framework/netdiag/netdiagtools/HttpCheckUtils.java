/*
 * Answers whether a remote detection service is reachable, contacting the server only within rate
 * limits and otherwise returning the last result. checkConnectivity runs under one lock and
 * returns false when the device has no network. It then allows a server check only if fewer than
 * three have run in the current five-minute window and more than one minute has passed since the
 * last one. A server check resolves a domain through NetDiagUtil, runs HttpConnectivityQuery on
 * the shared cached thread pool and waits at most 2000 ms; it counts as reachable only when the
 * query reports status code 1.
 */
package com.huawei.hms.framework.netdiag.netdiagtools;

import android.text.TextUtils;

import com.huawei.hms.framework.common.ExecutorsUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.netdiag.info.DetectImpl;
import com.huawei.hms.framework.netdiag.util.NetDiagUtil;
import com.huawei.hms.framework.network.util.ContextUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class HttpCheckUtils {
    private static final int HTTP_TIME_OUT = 2000;

    /**
     * Single shared instance, so the throttling counters and the cached result are common to every
     * caller.
     */
    private static final HttpCheckUtils INSTANCE = new HttpCheckUtils();

    private Future<DetectImpl> httpFuture;

    private ExecutorService taskExecutor;

    private String TAG = "HttpCheckUtils";

    /**
     * Guards the counters, timestamps and cacheRecord, so two concurrent callers cannot both start
     * a server check or read these values half-updated.
     */
    private final Object connectDetectLock = new Object();

    private HttpCheckUtils() {
        detectCount = 0;
        lastDetectTime = 0;
        startTime = 0;
        interceptionSingleTime = 1 * 60 * 1000;
        interceptionMultiTime = 5 * 60 * 1000;
        interceptionCount = 3;
        cacheRecord = false;
        taskExecutor = ExecutorsUtils.newCachedThreadPool(TAG);
    }

    public static HttpCheckUtils getInstance() {
        return INSTANCE;
    }

    private int detectCount;

    private long lastDetectTime;

    private long startTime;

    private long interceptionSingleTime;

    private long interceptionMultiTime;

    private int interceptionCount;

    private boolean cacheRecord;

    /**
     * entry to method of check hms service host connectivity
     *
     * @return true : can access hms service host; false: unreachable
     */
    public boolean checkConnectivity() {
        synchronized (connectDetectLock) {
            if (!isConnectNetwork()) {
                Logger.d(TAG, "Network is not connect！");
                return false;
            }
            long currentTime = System.currentTimeMillis();
            if (startTime == 0) {
                startTime = currentTime;
            }
            if ((currentTime - startTime) > interceptionMultiTime) {
                detectCount = 0;
                startTime = currentTime;
            }
            // Example: real checks at 0 s, 70 s and 140 s use up the three allowed. A call at 30 s
            // is within one minute of the last check, and a call at 220 s exceeds the count, so
            // both return the cached value. Checks resume once a call comes more than five minutes
            // after the window start, which resets the count. lastDetectTime starts at 0, so the
            // first call is not blocked by the gap rule.
            if ((detectCount >= interceptionCount)
                    || ((currentTime - lastDetectTime) <= interceptionSingleTime)) {
                Logger.d(TAG, "connect detect was intercepted,return cache record");
                return cacheRecord;
            }
            lastDetectTime = currentTime;
            detectCount += 1;
            Logger.d(TAG, "get connect detect from server");

            // Stored before returning, so later intercepted calls repeat this outcome.
            cacheRecord = checkFromServer();
            return cacheRecord;
        }
    }

    private boolean checkFromServer() {
        boolean httpServerStatus = false;
        Logger.d(TAG, "entry to connection check function");
        final String detectDomainName = NetDiagUtil.getDomainName(taskExecutor, HTTP_TIME_OUT);
        // An empty or null domain ends the check as unreachable without sending a request.
        if (TextUtils.isEmpty(detectDomainName)) {
            return httpServerStatus;
        }
        httpFuture = taskExecutor.submit(new Callable<DetectImpl>() {
            @Override
            public DetectImpl call() {
                return new HttpConnectivityQuery().query(ContextUtil.getContext(), detectDomainName);
            }
        });
        DetectImpl httpResult = null;
        try {
            if (httpFuture != null) {
                httpResult = httpFuture.get(HTTP_TIME_OUT, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException | TimeoutException | ExecutionException | CancellationException exception) {
            Logger.d(TAG, "check connection exception");
            httpServerStatus = false;
        } finally {
            // Cancelling with interruption stops a query that is still running after the 2000 ms
            // wait, so it does not keep occupying a pool thread; on a finished task it has no
            // effect.
            httpFuture.cancel(true);
        }
        if (httpResult != null && httpResult.getStatusCode() == 1) {
            httpServerStatus = true;
        }
        return httpServerStatus;
    }

    private boolean isConnectNetwork() {
        return NetDiagUtil.networkIsConnected(ContextUtil.getContext());
    }
}
