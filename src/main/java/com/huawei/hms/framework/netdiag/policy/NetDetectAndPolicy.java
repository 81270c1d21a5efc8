package com.huawei.hms.framework.netdiag.policy;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.netdiag.cache.DetectInfoCache;
import com.huawei.hms.framework.netdiag.info.AllDetectImpl;
import com.huawei.hms.framework.netdiag.info.DetectImpl;
import com.huawei.hms.framework.netdiag.netdiagtools.HttpConnectivityQuery;
import com.huawei.hms.framework.netdiag.netdiagtools.PingGateWayQuery;
import com.huawei.hms.framework.netdiag.util.NetDiagUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Runs one ping-then-HTTP diagnosis per trigger and records the combined result in the shared
 * cache. The state check and the switch to DOING both happen under lock, so only one diagnosis
 * runs at a time.
 */
public class NetDetectAndPolicy {

    private static final String TAG = "NetDeteceAndPolicy";

    // Ping timeout 6s
    private static final int PING_TIME_OUT = 6000;

    // HTTP timeout 2s
    private static final int HTTP_TIME_OUT = 2000;

    private final Object lock = new Object();

    private Context context;

    // Network detection thread pool, allocated by the caller
    private ExecutorService taskExecutor = null;

    // Policy decision enabled flag
    private boolean isEnableDetect = false;

    // Network diagnosis results cache container
    // Diagnosis results can be queried through this container
    private DetectInfoCache detectInfoCache = null;

    // network event handler
    private Handler handler = null;

    // HttpConnectivityQuery task thread
    private Future<DetectImpl> httpFuture;

    // PingGateWayQuery task thread
    private Future<DetectImpl> pingFuture;

    private HandlerThread diagThread;

    public NetDetectAndPolicy(Context context, ExecutorService taskExecutor, DetectInfoCache detectInfoCache,
        HandlerThread diagthread) {
        this.context = context;
        this.taskExecutor = taskExecutor;
        this.detectInfoCache = detectInfoCache;
        this.diagThread = diagthread;
    }

    public void buildHandler() {
        // The handler runs on the caller's diagnosis thread, so a diagnosis started from a message
        // blocks that thread's queue until both probes return or time out.
        handler = new Handler(diagThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Logger.v(TAG, "messageNum: " + msg.what);

                // If the message type is the network diagnosis type, and the diagnosis state is not DOING,
                // start the network diagnosis
                if (msg.what == 1 && detectInfoCache.getNetDiagState() != DetectInfoCache.DetectState.DOING
                    && isEnableDetect) {
                    // Network detection
                    netDetect();
                }
            }
        };
    }

    /**
     * Turn on policy decision switch
     *
     * @param isEnable : true: on policy decision function false: not on policy decision function default: init value is
     *            false
     */
    public void enableDetect(boolean isEnable) {
        // This is a plain field written here and read on the handler thread without
        // synchronization, so a change may not be seen there at once.
        isEnableDetect = isEnable;
    }

    /**
     * Network diagnosis
     */
    public void netDetect() {
        synchronized (lock) {
            // Holding lock makes the DOING check and set in query atomic against updatDiagInfo,
            // which takes the same lock.
            query(context);
        }
    }

    /**
     * Update network diagnosis results
     *
     * @param allDetect: Network Diagnosis Result According to all-json format convention
     */
    public void updatDiagInfo(AllDetectImpl allDetect) {
        Logger.v(TAG, "updatDiagInfo");
        // This is re-entrant when reached from query, which already holds lock. Setting FINISH is
        // what lets the next message start a new diagnosis.
        synchronized (lock) {
            // Store diagnosis results in cache
            detectInfoCache.addDiagInfo(allDetect);

            // Modify the network diagnosis status, the diagnosis is over
            detectInfoCache.setNetDiagState(DetectInfoCache.DetectState.FINISH);
        }
    }

    /**
     * Clear the message queue.
     */
    public void cleanMessageQuene() {
        // Null removes every pending message and callback. It throws if buildHandler has not been
        // called yet.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * PingGateWayQuery detection
     *
     * @return Network Diagnosis Result According to protocol specification definitions
     */
    public synchronized DetectImpl getPingMetric() {
        Logger.v(TAG, "begin to Ping detect");
        DetectImpl pingMetric = new DetectImpl();

        // Set Diagtype to Ping
        pingMetric.setDiagType(0);
        pingMetric.setDiagTimeStamp(System.currentTimeMillis());

        // PingQuery detection
        String gwIp = NetworkUtil.getWifiGatewayIp(context);

        // Create Ping threads
        if (gwIp != null) {
            // With no gateway address nothing is submitted. A future left from an earlier call is
            // dropped, and the returned metric is kept in its initial state.
            pingFuture = taskExecutor.submit(new Callable<DetectImpl>() {
                @Override
                public DetectImpl call() {
                    return new PingGateWayQuery().query(context, gwIp);
                }
            });
        } else {
            pingFuture = null;
        }

        // The timeout is 6000 ms. Cancelling in finally interrupts a probe still running after a
        // timeout, so it cannot hold a pool thread indefinitely.
        if (pingFuture != null) {
            try {
                // Waiting for the result to return
                pingMetric = pingFuture.get(PING_TIME_OUT, TimeUnit.MILLISECONDS);
            } catch (ExecutionException | InterruptedException | TimeoutException | CancellationException e) {
                // Set to exception state
                pingMetric.setStatusCode(2);
                Logger.d(TAG, "ping fail !");
            } finally {
                // Cancel a running task
                pingFuture.cancel(true);
            }
        }
        return pingMetric;
    }

    /**
     * Connect detection
     *
     * @return Network Diagnosis Result According to protocol specification definitions
     */
    public synchronized DetectImpl getConnectMetric() {
        Logger.v(TAG, "begin to Http detect");
        DetectImpl metric = new DetectImpl();
        metric.setDiagType(1);

        // Obtaining a Detection Domain Name
        final String detectDomainName = NetDiagUtil.getDomainName(taskExecutor, HTTP_TIME_OUT);

        if (TextUtils.isEmpty(detectDomainName)) {
            Logger.v(TAG, "detect quited since domain url is empty");
            // Status code 3 marks a skipped probe because no domain was obtained. Code 2, below,
            // marks a failed or timed-out probe.
            metric.setStatusCode(3);
            return metric;
        }

        // Create a thread for HttpConnectivityQuery detection
        httpFuture = taskExecutor.submit(new Callable<DetectImpl>() {
            @Override
            public DetectImpl call() {
                return new HttpConnectivityQuery().query(context, detectDomainName);
            }
        });

        try {
            // On failure the default metric is kept with code 2. It has no timestamp set, unlike
            // the ping path.
            metric = httpFuture.get(HTTP_TIME_OUT, TimeUnit.MILLISECONDS);
        } catch (InterruptedException | TimeoutException | ExecutionException | CancellationException e) {
            metric.setStatusCode(2);
            Logger.d(TAG, "http connection fail!");
        } finally {
            // Cancel a running task
            httpFuture.cancel(true);
        }

        Logger.d(TAG, "DiagType：" + metric.getDiagType() + "   DiagCode：" + metric.getStatusCode());
        return metric;
    }

    /**
     * Execute a network diagnosis.
     *
     * @param context Application Context
     */
    private void query(Context context) {
        Logger.v(TAG, "begin to detect");

        // A repeated trigger during a diagnosis returns at once and is not queued. The change it
        // reports is covered only by the run already in progress.
        if (detectInfoCache.getNetDiagState() == DetectInfoCache.DetectState.DOING) {
            Logger.v(TAG, "is Diaging!");
            return;
        }

        // Update the diagnose state to DOING
        detectInfoCache.setNetDiagState(DetectInfoCache.DetectState.DOING);

        // Store diagnosis results in protocol bodies
        AllDetectImpl allresultmetric = new AllDetectImpl();
        DetectImpl metricping = new DetectImpl();
        metricping.setDiagType(0);
        metricping.setDiagTimeStamp(System.currentTimeMillis());
        DetectImpl metrichttp = new DetectImpl();
        metrichttp.setDiagType(1);
        metrichttp.setDiagTimeStamp(System.currentTimeMillis());

        // Network type 1 is WiFi here. Only WiFi has a gateway to ping. HTTP runs only after a
        // ping status of 1, so a failed ping leaves metrichttp holding just its type and
        // timestamp.
        if (NetworkUtil.getNetworkType(context) == 1) {
            // Ping detection
            metricping = getPingMetric();

            // If the ping detection succeeds, continue with the HTTP detection
            if (metricping.getStatusCode() == 1) {
                metrichttp = getConnectMetric();
            }
        } else {
            metricping.setStatusCode(0);
            // If NetType is not TYPE_WIFI, Portal detection is performed directly
            metrichttp = getConnectMetric();
        }

        // Order is fixed: ping first, then HTTP, whichever branch ran.
        allresultmetric.getAllDetect().add(metricping);
        allresultmetric.getAllDetect().add(metrichttp);

        updatDiagInfo(allresultmetric);
    }
}
