/*
 * Coordinates network diagnosis for tracked requests. Each started trace id is recorded. The first
 * trace builds handlers on one shared work thread for the system control, signal, network and
 * detection-policy parts, and registers the broadcast receiver. Removing the last trace clears
 * their lists and queued messages and unregisters the receiver. When a trace stops, its
 * transaction result goes into a small history queue that decides, with a growing back-off,
 * whether to ask the policy for a new network detection. getNetDiagInfo and getNetworkQuality read
 * the caches to report a combined snapshot or a single quality code.
 */
package com.huawei.hms.framework.netdiag;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.huawei.hms.framework.common.LimitQueue;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.netdiag.cache.DetectInfoCache;
import com.huawei.hms.framework.netdiag.cache.NetworkInfoCache;
import com.huawei.hms.framework.netdiag.cache.SignalInfoCache;
import com.huawei.hms.framework.netdiag.cache.SysControlCache;
import com.huawei.hms.framework.netdiag.info.AllDetectImpl;
import com.huawei.hms.framework.netdiag.info.DetectMetrics;
import com.huawei.hms.framework.netdiag.info.NetDiagInfo;
import com.huawei.hms.framework.netdiag.info.NetDiagInfoImpl;
import com.huawei.hms.framework.netdiag.info.NetworkInfoImpl;
import com.huawei.hms.framework.netdiag.info.NetworkQualityTypeImpl;
import com.huawei.hms.framework.netdiag.info.SignalInfoImpl;
import com.huawei.hms.framework.netdiag.info.SystemControlImpl;
import com.huawei.hms.framework.netdiag.policy.NetDetectAndPolicy;
import com.huawei.hms.framework.netdiag.policy.NetDiagReceiver;
import com.huawei.hms.framework.netdiag.util.NetDiagUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class NetDiagManagerImpl {

    /**
     * Age limit in ms (5 minutes) for the latest detection record to be returned by
     * getNetDiagInfo; an older record is replaced by an empty result.
     */
    private static final long NETDIAGINFO_VALIDTIME = 300000;

    private static final String TAG = "NetDiagManagerImpl";

    /**
     * Guards map, isEnable and the weak-detection state; getNetDiagInfo synchronizes on the
     * instance instead, so it does not wait on this lock.
     */
    private final Object lock = new Object();

    private final Object connectDetectLock = new Object();

    /**
     * Active trace ids mapped to their start time as a string; a repeated trace id overwrites its
     * entry, so the map size counts distinct traces.
     */
    private Map<String, String> map;

    /**
     * True while handlers and the receiver are set up, so the first start builds them and the last
     * stop tears them down only once.
     */
    private boolean isEnable = false;

    private HandlerThread workThread;

    private Context context;

    private NetDetectAndPolicy policy;

    private NetworkInfoCache networkInfoCache;

    private DetectInfoCache detectInfoCache;

    private SignalInfoCache  signalInfoCache;

    private SysControlCache  sysControlCache;

    /**
     * Weak-detection timing in ms: if a detection is allowed more than 1 hour after the last one,
     * the back-off resets first; otherwise the next detection waits minTime plus interval times
     * count since the last one.
     */
    private long weakThresholdTime = 3600000L;

    private long minTime = 300000L;

    private long interval = 600000L;

    /**
     * Time of the last triggered detection, 0 meaning none since the last reset; count is the
     * number of detections since the reset minus one, so the first wait is minTime alone.
     */
    private long lastTime = 0;

    private int count = -1;

    /**
     * Consecutive FAILED results that trigger detection, and consecutive SUCCESS results that
     * reset the back-off.
     */
    private int badThreshold = 2;

    private int goodThreshold = 3;

    private boolean isEnableDetect = false;

    /**
     * Recent transaction types from stopNetDiagMonitor, compared as the strings SUCCESS and
     * FAILED; its capacity is the larger threshold plus one, 4 here, so the good check can see
     * three results before the newest.
     */
    public LimitQueue<String> requestResultQueue;

    /**
     * Handlers are not built here; the work thread starts at once so its looper exists when
     * startNetDiagMonitor builds them, and all the caches and the policy share this one thread.
     */
    public NetDiagManagerImpl(Context context, ExecutorService executorService) {
        map = new HashMap<>();
        this.context = context;
        workThread = new HandlerThread("work thread");
        workThread.start();
        detectInfoCache = new DetectInfoCache();
        sysControlCache = new SysControlCache(context, workThread);
        signalInfoCache = new SignalInfoCache(context, workThread);
        networkInfoCache = new NetworkInfoCache(context, workThread);
        policy = new NetDetectAndPolicy(context, executorService, detectInfoCache, workThread);
        requestResultQueue = new LimitQueue<String>(Math.max(badThreshold, goodThreshold) + 1, false);
    }

    /**
     * The flag gates startWeakNetDetect locally and is also passed on to the policy.
     */
    public void enableDetect(boolean isEnable) {
        isEnableDetect = isEnable;
        policy.enableDetect(isEnable);
    }

    public boolean isEnableDetect() {
        return isEnableDetect;
    }

    /**
     * Combines the latest detection record, if it holds results and is fresh, with live system
     * control, signal and network snapshots stamped with timeStamp.
     */
    public synchronized NetDiagInfo getNetDiagInfo(long timeStamp) {
        Logger.d(TAG, "getNetDiagInfo");

        AllDetectImpl diagInfo;
        if (netDiagInfoIsValid()) {
            diagInfo = detectInfoCache.getPeekLastInfo();
        } else {
            diagInfo = new AllDetectImpl();
        }

        SystemControlImpl sysInfo = sysControlCache
                .getSystemControlInfo(timeStamp);
        SignalInfoImpl siganlInfo = signalInfoCache
                .getSignalInfo(timeStamp);
        NetworkInfoImpl networkInfo = networkInfoCache.getNetworkInfo(timeStamp);

        return updateNetDiagFinishInfo(sysInfo, diagInfo, siganlInfo, networkInfo);
    }

    /**
     * Rejects an empty trace id or a non-positive time with IllegalArgumentException; the first
     * distinct trace while disabled sets up monitoring.
     */
    public void startNetDiagMonitor(String traceId, long timeStamp) {
        if (TextUtils.isEmpty(traceId) || timeStamp <= 0) {
            Logger.d(TAG, "traceId is empty");
            throw new IllegalArgumentException();
        }

        synchronized (lock) {
            Logger.d(TAG, "traceId:" + traceId + ("timeStamp") + timeStamp);
            map.put(traceId, String.valueOf(timeStamp));
            Logger.d(TAG, "mapSize:" + map.size());
            if ((map.size() == 1) && (!isEnable)) {
                // The system control handler is built first because the signal cache and the
                // receiver are handed it; building it later would pass them null.
                sysControlCache.buildHandler();
                signalInfoCache.buildHandler(sysControlCache.getHandler());
                networkInfoCache.buildHandler();
                policy.buildHandler();
                NetDiagReceiver
                        .registerNetDiag(context, sysControlCache.getHandler(), networkInfoCache.getHandler());
                isEnable = true;
            }
        }
    }

    /**
     * Empty inputs return silently without removing anything; otherwise the result is checked for
     * weak-network detection before the trace is dropped.
     */
    public void stopNetDiagMonitor(String traceId, String transaction_type) {
        synchronized (lock) {
            Logger.d(TAG, "traceId:" + traceId);
            if (TextUtils.isEmpty(traceId) || TextUtils.isEmpty(transaction_type)) {
                Logger.d(TAG, "traceId is empty");
                return;
            }
            // Weak Network Trigger Logic
            startWeakNetDetect(transaction_type);

            // An unknown trace id just logs null from remove and leaves the map unchanged.
            try {
                Logger.d(TAG, "mapvalue is:" + map.remove(traceId));
            } catch (ClassCastException | UnsupportedOperationException e) {
                Logger.d(TAG, "map is Exception！");
                return;
            }

            // Only the removal that empties the map, while monitoring is enabled, clears the
            // caches and unregisters the receiver.
            if ((map.size() == 0) && (isEnable)) {
                cleanListInfo();
            }
        }
    }

    /**
     * Unlike stopNetDiagMonitor this does not take the lock; quitting the looper stops message
     * handling for every handler built on the work thread.
     */
    public void cleanAndStopWorkThread() {
        if (isEnable) {
            cleanListInfo();
        }
        workThread.getLooper().quit();
    }

    /**
     * get network quality.
     *
     * @return network quality type
     */
    public int getNetworkQuality() {
        // Codes set below: 1 for no connection, 2 for network type 0, and 3 for type 2 or 3, for
        // mobile type 4 or 5 with RSRP below -100, or for Wi-Fi (type 1) with RSSI below -70.
        // Stronger signals go on to the detection results. Other types leave the value the new
        // object starts with.
        NetworkQualityTypeImpl networkQualityType = new NetworkQualityTypeImpl();

        if (!NetDiagUtil.networkIsConnected(context)) {
            Logger.d(TAG, "setQualityType(1)!");
            networkQualityType.setQualityType(1);
        } else {
            int networkType = NetworkUtil.getNetworkType(context);
            boolean isNeedDetect = false;
            switch (networkType) {
                case 0:
                    Logger.d(TAG, "setQualityType(2) unknownType!");
                    networkQualityType.setQualityType(2);
                    break;
                case 2:
                case 3:
                    Logger.d(TAG, "setQualityType(3) 2G/3G!");
                    networkQualityType.setQualityType(3);
                    break;
                case 4:
                case 5:
                    int rsrp = NetworkUtil.getMobileRsrp(context);
                    Logger.d(TAG, "setQualityType(3) rsrp:%s", rsrp);
                    // Example: an RSRP of -105 gives 3 without detection; -95 goes on to the
                    // detection check.
                    if (rsrp < -100) {
                        Logger.d(TAG, "rsrp < -100");
                        networkQualityType.setQualityType(3);
                        break;
                    }
                    isNeedDetect = true;
                    break;
                case 1:
                    int rssi = NetworkUtil.getWifiRssi(context);
                    Logger.d(TAG, "setQualityType(3) rssi:%s", rssi);
                    if (rssi < -70) {
                        networkQualityType.setQualityType(3);
                        Logger.d(TAG, "rssi < -70");
                        break;
                    }
                    isNeedDetect = true;
                    break;
                default:
                    break;
            }
            // Uses only the newest detection record; each entry of diag type 1 overwrites the code
            // with 3, or with 5 if its status code is 1 or 4, so the last such entry decides. If
            // there are entries but none of type 1, the code stays unset here.
            if (isNeedDetect) {
                List<DetectMetrics> allDetect = detectInfoCache.getPeekLastInfo().getAllDetect();
                if (allDetect.isEmpty()) {
                    /* No detection data is available yet. */
                    networkQualityType.setQualityType(5);
                }
                for (DetectMetrics detectMetrics : allDetect) {
                    if (detectMetrics.getDiagType() == 1) {
                        int httpsStatusCode = detectMetrics.getStatusCode();
                        if (httpsStatusCode != 1 && httpsStatusCode != 4) {
                            networkQualityType.setQualityType(3);
                            continue;
                        }
                        networkQualityType.setQualityType(5);
                    }
                }
            }
        }
        return networkQualityType.getQualityType();
    }

    /**
     * Runs for every stopped trace that has a result and returns early when detection is off; the
     * lock is reentrant, so calling this while stopNetDiagMonitor holds it does not block.
     */
    private void startWeakNetDetect(String transaction) {
        if (!isEnableDetect) {
            return;
        }

        synchronized (lock) {
            // Any network, signal or system control record stamped at or after the last detection
            // means conditions changed, so the back-off restarts; with lastTime 0, any stored
            // record matches.
            long nowTime = System.currentTimeMillis();
            //check whether the network type, signal or system state changed since the last detection
            if (!networkInfoCache.searchNetInfo(lastTime).isEmpty()
                || !signalInfoCache.searchSignalInfo(lastTime).isEmpty()
                || !sysControlCache.searchSysControlInfo(lastTime).isEmpty()) {
                Logger.d(TAG, "network type change or freeze or move");
                resetCountAndTime();
            }

            NetworkInfo.DetailedState state = NetworkUtil.networkStatus(context);
            int networkType = NetworkUtil.getNetworkType(context);

            if (!(state == NetworkInfo.DetailedState.CONNECTED && networkType != 2)) {
                // require a connected network that is not 2G
                return;
            }

            // checkIfShouldDetect always appends the result to the queue, and the suppression
            // check runs only when it returns true, so a result that does not trigger never resets
            // the back-off.
            if (checkIfShouldDetect(transaction)) {
                // check bad threshold
                if (!checkIfInSuppression(nowTime)) {
                    //check whether in duration and interval
                    lastTime = nowTime;
                    // count goes from -1 to 0 on the first detection, so the waits after
                    // successive detections grow to 5, 15 and 25 minutes.
                    count = count + 1;
                    policy.netDetect();
                }
            }
        }
    }

    /**
     * Appends the result and returns true when it differs from the previous one, or when the last
     * badThreshold results are all FAILED; the very first result only seeds the queue. Example:
     * SUCCESS then FAILED gives true, SUCCESS then SUCCESS gives false, FAILED then FAILED gives
     * true.
     */
    private boolean checkIfShouldDetect(String transaction) {
        if (requestResultQueue.isEmpty()) {
            requestResultQueue.add(transaction);
            return false;
        }

        requestResultQueue.add(transaction);

        // detect when the result differs from the previous one
        int size = requestResultQueue.size();
        if (!requestResultQueue.get(size - 2).equals(requestResultQueue.get(size - 1))) {
            return true;
        }

        if (size < badThreshold) {
            return false;
        }

        for (int i = size - 1; i >= size - badThreshold; i--) {
            if (!requestResultQueue.get(i).equals("FAILED")) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns true while detection must wait. The good-threshold reset and the one-hour reset run
     * first; either sets lastTime to 0 and lets detection through. Example with count 1: a call 12
     * minutes after lastTime is under 5 + 10 = 15 minutes and is suppressed.
     */
    private boolean checkIfInSuppression(long nowTime) {
        if (checkIfMeetGoodThreshold()) {
            //check whether meet the good threshold or not
            Logger.d(TAG, "meet good threshold");
            resetCountAndTime();
        }

        if (lastTime != 0 && (nowTime - lastTime) > weakThresholdTime) {
            //check whether in weak time threshold or not
            Logger.d(TAG, "more than one hour");
            resetCountAndTime();
        }

        return lastTime != 0 && (nowTime - lastTime < minTime + interval * count);
    }

    private void resetCountAndTime() {
        lastTime = 0;
        count = -1;
    }

    /**
     * Checks the goodThreshold results before the newest one, skipping the result just appended;
     * with size 4, indexes 2, 1 and 0 must all be SUCCESS.
     */
    private boolean checkIfMeetGoodThreshold() {
        if (requestResultQueue.isEmpty()) {
            return false;
        }

        int size = requestResultQueue.size();
        if (size < goodThreshold + 1) {
            return false;
        }

        for (int i = size - 2; i >= size - goodThreshold - 1; i--) {
            if (!requestResultQueue.get(i).equals("SUCCESS")) {
                return false;
            }
        }

        return true;
    }

    /**
     * Clears the recorded system control, signal and network lists and their pending messages,
     * including the signal cache's repeating monitor, and drops all traces; results in
     * detectInfoCache are kept. Setting isEnable false lets the next start rebuild the handlers
     * and register the receiver again.
     */
    private void cleanListInfo() {
        Logger.d(TAG, "cleanListInfo");
        sysControlCache.cleanSystemControlInfoList();
        signalInfoCache.cleanSignalInfoList();
        networkInfoCache.cleanNetworkInfoList();

        signalInfoCache.cleanMessageQuene();
        sysControlCache.cleanMessageQuene();
        policy.cleanMessageQuene();
        networkInfoCache.cleanMessageQuene();
        map.clear();
        NetDiagReceiver.unregisterNetDiag(context);
        isEnable = false;
    }

    /**
     * Valid only when the newest record holds results and its start time is within 5 minutes of
     * now in either direction, since the absolute difference is used.
     */
    private boolean netDiagInfoIsValid() {
        AllDetectImpl detectImpl = detectInfoCache.getPeekLastInfo();
        if (detectImpl.getAllDetect().isEmpty()) {
            return false;
        }
        long startTimeStamp = detectImpl.getStartTimeStamp();
        return Math.abs(System.currentTimeMillis() - startTimeStamp) < NETDIAGINFO_VALIDTIME;
    }

    /**
     * Bundles the four parts into a fresh NetDiagInfoImpl, which is returned as the NetDiagInfo
     * result.
     */
    private NetDiagInfoImpl updateNetDiagFinishInfo(SystemControlImpl sysInfo, AllDetectImpl diagInfo,
        SignalInfoImpl siganlInfo, NetworkInfoImpl networkInfos) {
        Logger.d(TAG, "updateNetDiagFinishInfo");
        NetDiagInfoImpl netDiagInfoImpl = new NetDiagInfoImpl();
        netDiagInfoImpl.setSystemControlInfo(sysInfo);
        netDiagInfoImpl.setDiagInfo(diagInfo);
        netDiagInfoImpl.setSiganlInfo(siganlInfo);
        netDiagInfoImpl.setNetworkInfos(networkInfos);
        return netDiagInfoImpl;
    }
}
