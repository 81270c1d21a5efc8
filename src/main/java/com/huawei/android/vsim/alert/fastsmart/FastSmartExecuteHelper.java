/*
 * Decides whether a fast, location-driven alert may start for an MCC, then runs a repeating alarm
 * that locates the device by Wi-Fi/cell or GPS until a fast-port match or an in-coverage MCC
 * starts the intelligent alert, or until the probe time runs out. Locate results are kept
 * newest-first in a static list and mirrored into FastSmartCache, so a recovered run can reload
 * them. That list drives both the next alarm interval and whether a GPS locate is spent. canDetect
 * gates the start and startTimer begins the alarm; stopDetect and resetFastSmartExecutor cancel it
 * and clear the stored progress.
 */
package com.huawei.android.vsim.alert.fastsmart;

import android.text.TextUtils;

import com.huawei.android.vsim.alert.AlertDataPrepare;
import com.huawei.android.vsim.alert.IntelligentAlertManager;
import com.huawei.android.vsim.alert.model.FastSmartExecuteConfig;
import com.huawei.android.vsim.alert.utils.AlertUtils;
import com.huawei.android.vsim.cache.CoverageMgr;
import com.huawei.android.vsim.location.fencedata.FenceCache;
import com.huawei.android.vsim.logic.freetrial.FreeTrialManager;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.base.timer.VSimCommonTimer;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.model.config.suppressconcussion.SuppressConcussionConfig;
import com.huawei.skytone.model.debug.DebugEvent;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.NotifyInType;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.QuickNotifyResult;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.MatchType;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.location.FenceData;
import com.huawei.skytone.service.location.LocationInfo;
import com.huawei.skytone.service.location.ServiceAreaLocateResult;
import com.huawei.skytone.service.outbound.location.LocalLocationService;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.behaviorlog.NotifyBehaviorRecorder;
import com.huawei.skytone.support.data.cache.availableservice.AvailableServiceForIntelligent;
import com.huawei.skytone.support.utils.CoverageUtils;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 快速智能提醒执行者
 */
public final class FastSmartExecuteHelper {
    private static final String TAG = "FastSmartExecuteHelper";

    /**
     * 开启GPS的配置值
     */
    private static final int DEFAULT_ENABLE_GPS = 1;
    /**
     * Bound checked before each push: once more than 30 results are held, the oldest is dropped
     * first.
     */
    private static final int MAX_FAST_SMART_LIST_LENGTH = 30;
    /**
     * Caps how often a poor-precision in-port fix may shorten the interval; the counter is cleared
     * only in resetFastSmartExecutor.
     */
    private static final int MAX_ACCELERATE_TIMES = 3;
    private static final int MAX_HARDCARD_NUM = 2;

    // ExeId
    private static String sExeId = "";

    // fenceId
    private static int sFenceId = -1; 

    /**
     * Counts accelerated intervals chosen in getDetectPeriod; it is incremented on every check
     * that reaches the limit test, including checks past the limit.
     */
    private static int accelerateTimes = 0;

    /**
     * Set by handleSmartAlert and read by the alarm task to skip scheduling another alarm once an
     * alert has begun.
     */
    private static volatile boolean sAlertStarted = false;

    /**
     * Starts true and is set true again while inside a port fence or on reset; the first GPS check
     * that consumes it via compareAndSet turns it false, so each in-port/out-of-port cycle allows
     * at most one such GPS pass.
     */
    private static final AtomicBoolean FLAG_ONCE_IN_PORT = new AtomicBoolean(true);

    /**
     * Newest result sits at index 0 (push adds to the front), so get(0) is always the latest
     * locate; the cache copy is written after every push.
     */
    private static final LinkedList<ServiceAreaLocateResult> FAST_SMART_LIST
            = new LinkedList<ServiceAreaLocateResult>();

    /**
     * 仍在口岸时追加的探测时长，30分钟
     */
    private static final long DELAY_DETECT_TIME = 30 * 60 * 1000;

    /**
     * 定时器子动作
     */
    private static final String REPEAT_SUBACTION = "FAST_SMART_EXECUTE_REPEAT_SUBACTION";

    /**
     * 判断能否探测：
     * 1.mcc在快速智能提醒配置区域内
     * 2.已同意隐私且存在主设备
     * 3.有推荐产品、可用套餐或处于试用中
     * 非恢复场景下再做抑制判断
     *
     * @param lastMcc mcc
     * @param isRecovery 是否为恢复场景
     * @return true 能 false 不能
     */
    public static boolean canDetect(String lastMcc, boolean isRecovery) {
        LogX.i(TAG, String.format(Locale.ROOT, "try to judge if detect by mcc(%s),isRecovery(%s)",
                lastMcc, isRecovery));

        // Recovery skips restraintJudge entirely, so a recovered run neither is restrained nor
        // stamps a new detect time for the MCC.
        boolean result = canDetectInner(lastMcc);
        if (result && !isRecovery) {
            result = !restraintJudge(lastMcc);
        }
        return result;
    }

    /**
     * Checks run cheapest-first and stop at the first true: recommended products, then available
     * packages, then an active trial; the area and privacy/master checks must both pass before any
     * of these.
     */
    private static boolean canDetectInner(String lastMcc) {
        if (!(FastSmartExecuteConfig.getInstance().getEnableAreas()).contains(lastMcc)) {
            LogX.i(TAG, "mcc not in enableAreas.");
            return false;
        }
        if (!isActive()) {
            LogX.i(TAG, "not active.");
            return false;
        }
        // A non-null result counts even if empty; only null falls through to the package lookup.
        if (AlertDataPrepare.getRecommendProducts(lastMcc) != null) {
            LogX.i(TAG, "has recommend products.");
            return true;
        }
        boolean isVSimEnabled = AlertUtils.isVSimEnabled();
        AvailableServiceForIntelligent availableService
            = new AvailableServiceForIntelligent(isVSimEnabled);
        ArrayList<?> listOfAvailableData
            = availableService.getAvailableService(lastMcc);
        // 是否有可用套餐
        LogX.i(TAG, "availableDataList: " + listOfAvailableData.size());
        if (listOfAvailableData.size() > 0) {
            LogX.d(TAG, "has available DataList.");
            return true;
        }
        boolean isInTrial = FreeTrialManager.getInst().isInTrial(lastMcc);
        if (isInTrial) {
            LogX.d(TAG, "In trial!");
            return true;
        }
        LogX.i(TAG, "canDetect res: fail.");
        return false;
    }

    /**
     * Synchronized because it reads, modifies and writes back the shared per-MCC timestamp map.
     */
    private static synchronized boolean restraintJudge(String lastMcc) {
        Map<String, Long> fastDetectMap = VSimSpManager.getInstance().getFastDetectMap();
        try {
            final Long defaultTime = 0L;
            // An MCC never seen gets 0, so the elapsed time equals the current epoch millis and
            // always exceeds the period, meaning no restraint.
            Long lastDetectTime = fastDetectMap.containsKey(lastMcc)
                ? fastDetectMap.get(lastMcc)
                : defaultTime;

            long period
                = System.currentTimeMillis() - lastDetectTime;
            // The configured period is in seconds. Example: period 600 and last detect 300 s ago
            // gives 300000 ms, which is not above 600000, so detection is restrained.
            if (period > FastSmartExecuteConfig.getInstance()
                .getRestraintPeriod() * 1000L) {
                return false;
            }
            LogX.i(TAG, "detect restrained.");
            return true;
        } finally {
            // Runs on both outcomes, so every non-recovery check for this MCC resets its timestamp
            // to now, including a call that was itself restrained.
            fastDetectMap.put(lastMcc, System.currentTimeMillis());
            VSimSpManager.getInstance().setFastDetectMap(fastDetectMap);
        }
    }

    /**
     * Returns seconds, which callers multiply by 1000. A poor-precision fix at a BSSID-matched
     * port wins first, then proximity to the fence named by sFenceId, else the normal period.
     */
    private static long getDetectPeriod() {
        // 获取最后一次定位结果
        LocationInfo locationInfo = Hive.INST.routeLocal(
            LocalLocationService.class).getLastPosition();
        if (locationInfo != null && locationInfo.isFenceTypePort()
                && locationInfo.isBssidMatched()) {
            // Acceleration applies only when the newest cached result's radius exceeds the
            // exact-locate gap, meaning the last fix is too coarse.
            if (!FAST_SMART_LIST.isEmpty() && FAST_SMART_LIST.get(0).getRadius()
                    > FastSmartExecuteConfig.getInstance().getUseExactGap()) {
                LogX.i(TAG, "[FAST] accelerate detect for last time is in port "
                        + "and now position is not exact.");
                // Post-increment compares the old value, so counts 0, 1 and 2 accelerate and the
                // fourth call onward falls through.
                if (accelerateTimes++ < MAX_ACCELERATE_TIMES) {
                    DebugEvent.post(1,
                            "[FAST] 处于关口附近的较差精度定位结果，开始加速探测");
                    return Math.min(FastSmartExecuteConfig.getInstance().getFastProbePeriod(),
                            getNormalPeriod());
                }  else {
                    LogX.i(TAG, "[FAST] accelerate times over limit.");
                }
            }
        }

        // 尝试判别本次是否加速驻留
        if (sFenceId != -1) {
            LogX.i(TAG, "[FAST] try to judge if fast detect.");
            // 查询所有口岸围栏
            List<FenceData> fenceDataList
                = FenceCache.getInstance().queryFenceByType(3);
            if (fenceDataList != null) {
                for (FenceData fenceData : fenceDataList) {
                    // 是否符合条件，本次为加速
                    if (sFenceId == fenceData.getFenceId() && isNearTargetFence(fenceData)) {
                        long period = getAccelerateDetectTime(fenceData);
                        LogX.i(TAG, "[FAST] start " + period + " detect.");
                        DebugEvent.post(1,
                                "[FAST] 开始加速探测(秒):" + period);
                        return period;
                    }
                }
            }
        }
        return getNormalPeriod();
    }

    /**
     * Uses the configured probe period, lowered only when the last position has fence type 2 and
     * the suppression probe time is positive and not above it. Example: probe 120 with suppression
     * 60 gives 60, while suppression 200 keeps 120.
     */
    private static long getNormalPeriod() {
        int normalInterval = FastSmartExecuteConfig.getInstance().getProbePeriod();
        // 获取最后一次定位结果
        LocationInfo locationInfo = Hive.INST.routeLocal(
                LocalLocationService.class).getLastPosition();

        LogX.i(TAG, "getDetectPeriod, smartTimer: " + normalInterval);
        if (locationInfo == null || locationInfo.getFenceType()
                != 2) {
            LogX.i(TAG, "getDetectPeriod, do not int port, smartTimer: " + normalInterval);
        } else {
            int smartTimerAuth
                    = Hive.INST.route(ConfigurableService.class)
                    .getConfigurable(SuppressConcussionConfig.class).getProbeTime();
            if ((smartTimerAuth > 0) && (smartTimerAuth <= normalInterval)) {
                normalInterval = smartTimerAuth;
            }
            LogX.i(TAG, "getDetectPeriod, end smartTimer: " + normalInterval);
        }
        return normalInterval;
    }

    /**
     * 开启定时器
     */
    public static void startTimer(String exeId, int fenceId, boolean isRecovery) {
        // The id and fence are kept statically so later alarms, result reports and the alert start
        // can use them.
        sExeId = exeId;
        sFenceId = fenceId;
        if (!isRecovery) {
            VSimSpManager.getInstance().setFastExeUsedGPSTimes(0);
            VSimSpManager.getInstance().setMaxDetectTime(0L);
            clearFastSmartList();
        } else {
            // Recovery reloads cached results instead of clearing them, so GPS decisions and
            // acceleration see the earlier history; this must happen before getDetectPeriod reads
            // the list.
            restoreFastSmartList();
        }
        // Seconds to milliseconds for the alarm request.
        long intervalTime = getDetectPeriod() * 1000L;

        LogX.i(TAG, "startTimer intervalTime：" + intervalTime + " |isRecovery: " + isRecovery);
        VSimCommonTimer.getInstance().requestAlarmManagerTimer(
                1, intervalTime, TAG,
                REPEAT_LISTENER_FOR_QUERY, REPEAT_SUBACTION);
        // Runs once immediately so the first alarm already has a network fix to compare against.
        tryFirstTimeLocate();
    }

    /**
     * 停止检测。主要用于终止后不进入弹窗要上报补点
     *
     * @param missedReason 上报用的原因
     */
    public static void stopDetectQuietly(final QuickNotifyResult.MissedReason missedReason) {
        // Reporting and stopping run on the same executor as the alarm work rather than on the
        // caller's thread.
        FastSmartExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                NotifyBehaviorRecorder.doQuickNotifyResult(
                sExeId,
                false,
                MatchType.UNKNOWN,
                missedReason,
                getGpsType());
                stopDetect();
            }
        });
    }

    /**
     * Cancels using the same listener and sub-action the alarm was requested with, then wipes all
     * stored progress.
     */
    private static void stopDetect() {
        LogX.i(TAG, "stopDetect. ");
        VSimCommonTimer.getInstance()
            .cancelAlarmManagerTimer(REPEAT_LISTENER_FOR_QUERY, REPEAT_SUBACTION);
        resetFastSmartExecutor();
    }

    /**
     * 清除开关参数
     */
    static void resetFastSmartExecutor() {
        // 重置开始时长
        VSimSpManager.getInstance().setStartSmartTime(0L);
        // 重置基站定位MCC
        VSimSpManager.getInstance().setUseCellIdMcc("");
        // 重置探测GPS次数
        VSimSpManager.getInstance().setFastExeUsedGPSTimes(0);
        // 重置探测时长
        VSimSpManager.getInstance().setMaxDetectTime(0L);

        // Re-arms the one-shot leave-port GPS allowance for the next run.
        FLAG_ONCE_IN_PORT.set(true);
        clearFastSmartList();
        accelerateTimes = 0;
    }

    private static void restoreFastSmartList() {
        // Replaces the in-memory list with the cached copy rather than merging, so no duplicates
        // build up.
        FAST_SMART_LIST.clear();
        FAST_SMART_LIST.addAll(FastSmartCache.getInstance().getServiceAreaLocateResultList());
    }

    private static void clearFastSmartList() {
        FAST_SMART_LIST.clear();
        // Clears the persisted copy too, so a later recovery does not reload stale results.
        FastSmartCache.getInstance().setServiceAreaLocateResultList(null);
    }

    private static void tryFirstTimeLocate() {
        // Skips the network locate if any valid non-GPS result already exists anywhere in the
        // list.
        for (ServiceAreaLocateResult result : FAST_SMART_LIST) {
            if (-1 != result.getResult() && !result.isUseGps()) {
                // 已经有Wifi/基站定位结果
                return;
            }
        }
        LogX.i(TAG, "[FAST] try first time locate.");
        DebugEvent.post(1,
                "[FAST] TRY首次模糊定位");
        // 没有Wifi/基站定位结果时先执行不使用GPS的定位
        ServiceAreaLocateResult result = Hive.INST.routeLocal(
            LocalLocationService.class).locateForFastEnable(false, sFenceId);
        // An invalid result (-1) is not cached, so the next call tries again.
        if (result.getResult() == -1) {
            LogX.d(TAG, "invalid result.");
            DebugEvent.post(1,
                    "[FAST] 首次模糊定位结果无效");
            return;
        }
        // 限制缓存列表长度
        if (FAST_SMART_LIST.size() > MAX_FAST_SMART_LIST_LENGTH) {
            FAST_SMART_LIST.removeLast();
        }
        FAST_SMART_LIST.push(result);
        FastSmartCache.getInstance().setServiceAreaLocateResultList(FAST_SMART_LIST);
        DebugEvent.post(1,
                "[FAST] 获取到首次模糊定位结果");
        LogX.d(TAG, "[FAST] got first time locate result:" + result);
    }

    private static void refreshLocationCache(ServiceAreaLocateResult result) {
        LogX.d(TAG, "[FAST] got result:" + result);
        // 限制缓存列表长度
        if (FAST_SMART_LIST.size() > MAX_FAST_SMART_LIST_LENGTH) {
            FAST_SMART_LIST.removeLast();
        }
        // Unlike tryFirstTimeLocate, invalid results are cached here too, and canUseExactLocate
        // treats a -1 at index 0 as a reason to use GPS.
        FAST_SMART_LIST.push(result);
        FastSmartCache.getInstance().setServiceAreaLocateResultList(FAST_SMART_LIST);
    }

    /**
     * Compares the newest result with the nearest older valid one of the same source (GPS or
     * network). An empty list or an unknown newest result means use GPS.
     */
    private static boolean canUseExactLocate() {
        if (FAST_SMART_LIST.isEmpty()) {
            return true;
        }
        ServiceAreaLocateResult lastResult = FAST_SMART_LIST.get(0);
        if (-1 == lastResult.getResult()) {
            DebugEvent.post(1, "[FAST] " +
                    "上次定位结果未知，使用GPS");
            LogX.i(TAG, "[FAST] last locate result is unknown, use gps.");
            return true;
        }
        // The flag is consumed here, so a coarse fix triggers GPS only once per in-port cycle;
        // after that, coarse fixes fall to the loop.
        if (lastResult.getRadius() > FastSmartExecuteConfig.getInstance().getUseExactGap()
                && FLAG_ONCE_IN_PORT.compareAndSet(true, false)) {
            DebugEvent.post(1, "[FAST] " +
                    "又离开围栏，上次网络定位结果精度太差，使用GPS");
            LogX.i(TAG, "[FAST] leave port/last locate result is not exact, use gps.");
            return true;
        }

        // Starts at index 1 because index 0 is lastResult; only the first comparable older result
        // decides, since every branch returns or breaks.
        for (int i = 1; i < FAST_SMART_LIST.size(); i++) {
            ServiceAreaLocateResult result = FAST_SMART_LIST.get(i);
            if (-1 == result.getResult()) {
                LogX.d(TAG, "[FAST] unknown location, pass.");
                continue;
            }
            if (result.isUseGps() != lastResult.isUseGps()) {
                continue;
            }
            LogX.d(TAG, "[FAST] find to compare result:" + result);
            if (result.getRadius() > FastSmartExecuteConfig.getInstance()
                    .getUseExactGap() && FLAG_ONCE_IN_PORT.compareAndSet(true, false)) {
                DebugEvent.post(1, "[FAST] " +
                        "又离开围栏，上次网络定位结果精度太差，使用GPS");
                LogX.i(TAG, "[FAST] leave port/last locate result is not exact, use gps.");
                return true;
            } else if (lastResult.getRadius() > FastSmartExecuteConfig
                    .getInstance().getUseExactGap() && result.getRadius()
                    > FastSmartExecuteConfig.getInstance().getUseExactGap()) {
                DebugEvent.post(1, "[FAST] " +
                        "最近二次网络定位结果精度太差，使用GPS");
                LogX.i(TAG, "[FAST] twice locate result is not exact, use gps.");
                return true;
            } else if (lastResult.getDistance() > result.getDistance()) {
                DebugEvent.post(1, "[FAST] " +
                        "远离快速启用围栏，不使用GPS");
                LogX.i(TAG, "[FAST] distance become larger.");
                return false;
            } else if (Math.abs(lastResult.getDistance() - result.getDistance())
                    < FastSmartExecuteConfig.getInstance().getUseExactGap()) {
                DebugEvent.post(1, "[FAST] " +
                        "位置(GSP:" + lastResult.isUseGps() + ")" + "未变化，不使用GPS");
                LogX.i(TAG, "[FAST] distance less then setting gap.");
                return false;
            } else {
                // Getting closer by at least the gap ends the search and falls through to using
                // GPS.
                break;
            }
        }

        DebugEvent.post(1, "[FAST] " +
                "震荡检查通过，使用GPS");
        LogX.i(TAG, "[FAST] logic check pass, use gps.");
        return true;
    }


    /**
     * True only when the newest valid result lies in the band between the fence's radius and its
     * fast radius.
     */
    private static boolean isNearTargetFence(FenceData fenceData) {
        if (FAST_SMART_LIST.isEmpty()) {
            LogX.d(TAG, "[FAST] fast smart list is empty.");
            return false;
        }
        ServiceAreaLocateResult lastValidResult = null;
        // The newest valid result is the first non-(-1) entry, because the list is ordered
        // newest-first.
        for (ServiceAreaLocateResult result : FAST_SMART_LIST) {
            if (-1 != result.getResult()) {
                lastValidResult = result;
                break;
            }
        }
        if (lastValidResult == null) {
            return false;
        }

        if (lastValidResult.getDistance() <= fenceData.getFastRadius()
                && lastValidResult.getDistance() > fenceData.getRadius()) {
            DebugEvent.post(1, "[FAST] " +
                    "进入到加速探测护城河");
            LogX.i(TAG, "[FAST] last valid location is near target fence, accelerate.");
            return true;
        }
        return false;
    }

    /**
     * Estimates seconds until reaching the fence as (distance minus radius) divided by the fast
     * speed, floored at the fast probe period and capped at the normal period. Example: distance
     * 5000, radius 1000 and speed 20 give 200; with a fast period of 60 and a normal period of 300
     * the result is 200.
     */
    private static long getAccelerateDetectTime(FenceData fenceData) {
        ServiceAreaLocateResult useTimeResult = null;
        for (ServiceAreaLocateResult result : FAST_SMART_LIST) {
            if (-1 != result.getResult()) {
                useTimeResult = result;
                break;
            }
        }
        if (useTimeResult == null) {
            return FastSmartExecuteConfig.getInstance().getFastProbePeriod();
        }

        // A positive speed is required, so the division never uses zero or a negative speed.
        if (useTimeResult.getDistance() <= fenceData.getFastRadius()
                && useTimeResult.getDistance() > fenceData.getRadius()
                && fenceData.getFastSpeed() > 0) {
            LogX.d(TAG, "[FAST] accelerate, compute timer by " + useTimeResult);
            return Math.min(Math.max(Math.round((useTimeResult.getDistance()
                    - fenceData.getRadius()) / fenceData.getFastSpeed()),
                    FastSmartExecuteConfig.getInstance().getFastProbePeriod()),
                    getNormalPeriod());
        }
        return FastSmartExecuteConfig.getInstance().getFastProbePeriod();
    }

    private static boolean isActive() {
        return PrivacyUtils.isAllowPrivacy()
            && Hive.INST.route(TaInterfaceService.class).hasMaster();
    }

    /**
     * Each alarm does its work on the executor, not in the alarm callback.
     */
    private static final VSimCommonTimer.OnVSimAlarmListener REPEAT_LISTENER_FOR_QUERY
            = new VSimCommonTimer.OnVSimAlarmListener() {

        @Override
        public void onAlarm() {
            LogX.i(TAG, "timer over. " + TAG + ". ");
            FastSmartExecutor.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    // Order matters: the network fix is refreshed first, the flag is cleared
                    // before handleTimerMsg can set it, and a new alarm is requested only if no
                    // alert started.
                    tryFirstTimeLocate();
                    sAlertStarted = false;
                    handleTimerMsg();
                    if (!sAlertStarted) {
                        tryStartNextTimer();
                    }
                }
            });
        }
    };

    /**
     * When the run can no longer continue, the alarm is cancelled and state is reset instead of
     * being rescheduled.
     */
    private static void tryStartNextTimer() {
        if (!canStartIntervalTimer()) {
            LogX.i(TAG, "can't start interval timer.");
            stopDetect();
            return;
        }
        long intervalTime = getDetectPeriod() * 1000L;

        LogX.i(TAG, "startTimer intervalTime：" + intervalTime);
        VSimCommonTimer.getInstance().requestAlarmManagerTimer(
            1, intervalTime, TAG,
            REPEAT_LISTENER_FOR_QUERY, REPEAT_SUBACTION);
    }

    /**
     * First tries a Wi-Fi/cell match against fence data. Failing that, it spends a GPS attempt if
     * allowed, caches the locate result and starts the alert on success.
     */
    private static void handleTimerMsg() {
        LogX.i(TAG, "handleTimerMsg enter.");

        // 缓存的MCC是否属于使用基站定位的区域
        String useCellIdMcc = VSimSpManager.getInstance().getUseCellIdMcc();
        // Cell ID locating is used only if the MCC saved in preferences is in the configured cell
        // ID areas.
        boolean isUserCellId = FastSmartExecuteConfig.getInstance()
                .getUseCellIDAreas().contains(useCellIdMcc);
        // 先匹配Wifi/基站，再GPS可能
        LocationInfo locationInfo = Hive.INST.routeLocal(
                LocalLocationService.class).locateForFastEnableWithoutBD(isUserCellId);
        if (null == locationInfo) {
            Logger.e(TAG, "LocationInfo for fast enable is null!");
            return;
        } else if (3 == locationInfo.getFenceType()) {
            LogX.i(TAG, "[FAST] match fast port, start smart alert.");
            DebugEvent.post(1,
                    "[FAST] Wifi/CellId匹配到快速围栏数据");
            handleSmartAlert(locationInfo.getFromMcc());
            NotifyBehaviorRecorder.doQuickNotifyResult(
                    sExeId,
                    true,
                    locationInfo.isBssidMatched() ? MatchType.BSSID : MatchType.CELLID,
                    QuickNotifyResult.MissedReason.UNKNOWN,
                    getGpsType());
            return;
        }

        // 判断是否可以使用GPS
        int usedGPSTimes = VSimSpManager.getInstance().getFastExeUsedGPSTimes();
        boolean useGPSFlag = false;
        if ((DEFAULT_ENABLE_GPS == FastSmartExecuteConfig.getInstance().getEnableGps())) {
            LogX.i(TAG, "handleTimerMsg, gps enable open.");
            useGPSFlag = canUseGPS(locationInfo, usedGPSTimes);
            if (useGPSFlag) {
                // Counted before the locate runs, so a failed GPS locate still uses up an attempt.
                ++usedGPSTimes;
                VSimSpManager.getInstance().setFastExeUsedGPSTimes(usedGPSTimes);
            }
        }

        LogX.i(TAG, "handleTimerMsg, useGPSFlag: " + useGPSFlag
                + " | usedGPSTimes: " + usedGPSTimes);
        ServiceAreaLocateResult serviceAreaLocateResult = Hive.INST.routeLocal(
                LocalLocationService.class).locateForFastEnable(useGPSFlag, sFenceId);
        refreshLocationCache(serviceAreaLocateResult);
        int code = serviceAreaLocateResult.getResult();
        String currMcc = serviceAreaLocateResult.getMcc();
        LogX.i(TAG, "code. " + code + " |currMcc: " + currMcc
                + " |cellIdFlag: " + isUserCellId);
        // 定位成功时处理智能提醒
        if (code == 0) {
            // On success with no MCC in the result, the current area MCC is used; if that is empty
            // too, nothing is reported and the next alarm still follows.
            if (TextUtils.isEmpty(currMcc)) {
                currMcc = Hive.INST.route(
                        VSimUtilService.class).getCurrentAreaMcc(false);
                if (TextUtils.isEmpty(currMcc)) {
                    return;
                }
            }
            handleSmartAlert(currMcc);
            NotifyBehaviorRecorder.doQuickNotifyResult(sExeId, true,
                serviceAreaLocateResult.isUseGps() ? MatchType.GPS_LOCATE
                            : MatchType.NETWORK_LOCATE,
                QuickNotifyResult.MissedReason.UNKNOWN, getGpsType());
        }
    }

    /**
     * Checks run in a fixed order: the usage cap, then the in-port veto (which re-arms the flag),
     * then the first leave-port pass, then the precision and distance comparison.
     */
    private static boolean canUseGPS(LocationInfo locationInfo, int usedGPSTimes) {
        LogX.i(TAG, "canUseGPS, usedGPSTimes: " + usedGPSTimes);
        if (usedGPSTimes >= FastSmartExecuteConfig.getInstance().getUseGpsTimes()) {
            LogX.i(TAG, "canUseGPS, use gps times over max. ");
            return false;
        }
        if (locationInfo.isFenceTypePort() && locationInfo.isBssidMatched()) {
            LogX.i(TAG, "in port fence!");
            // 处于口岸围栏中，重置标记
            FLAG_ONCE_IN_PORT.set(true);
            return false;
        }
        if (isFirstTimeLeavePort()) {
            DebugEvent.post(1, "[FAST] " +
                    "首次离开关口围栏，使用GPS");
            LogX.i(TAG, "[FAST] first time leave port, use gps.");
            return true;
        }
        return canUseExactLocate();
    }

    /**
     * 如果有列表中已经有GPS定位结果，则不是"首次"
     *
     * @return 是否为首次离开围栏(之前未曾有过GPS定位结果，并且之前也没有处于围栏中)
     */
    private static boolean isFirstTimeLeavePort() {
        for (ServiceAreaLocateResult result : FAST_SMART_LIST) {
            if (result.isUseGps()) {
                LogX.i(TAG, "[FAST] has used gps, not first time.");
                return false;
            }
        }
        // Consumes the flag, so only the first call after entering a port (or after a reset)
        // returns true.
        return FLAG_ONCE_IN_PORT.compareAndSet(true, false);
    }

    /**
     * 处理智能提醒事件
     */
    static void handleSmartAlert(String currMcc) {
        LogX.i(TAG, "handleSmartAlert enter. currMcc: " + currMcc);
        if (!TextUtils.isEmpty(currMcc)) {
            // Nothing happens unless the MCC is inside the VSim coverage list; in that case the
            // alarm keeps running.
            boolean smartFlag =
                    CoverageUtils.checkInVSimCoverage(currMcc, CoverageMgr.getVSimCoverages());
            LogX.i(TAG, "handleTimerMsg isInCoverage: " + smartFlag);
            if (smartFlag) {
                Hive.INST.route(VSimUtilService.class).checkCountryChanged(currMcc, true);
                DebugEvent.post(1,
                        "fastFlow, 启动智能提醒  mcc: " + currMcc);
                LogX.d(TAG, "onStartIntelligentEvent, exeId: " + sExeId
                        + " |fenceId: " + sFenceId + " |currMcc: " + currMcc);
                IntelligentAlertManager.getInstance().start(
                        NotifyInType.QUICK_ON, currMcc, sExeId,
                    sFenceId);
                // Marks the alert as started before stopDetect so the alarm task skips
                // tryStartNextTimer.
                sAlertStarted = true;
                stopDetect();
            }
        }
    }

    /**
     * 是否可以启动定时器
     *
     * @return true 可以启动定时器，false 不可以启动定时器
     */
    private static boolean canStartIntervalTimer() {
        // 判断虚拟Sim卡状态
        int vsimStatus = Hive.INST.route(VSimCoreService.class).getService().getVSimStatus();
        // Statuses 204 and 203 end detection immediately.
        if (204 == vsimStatus
            || 203 == vsimStatus) {
            LogX.d(TAG, "stopDetect, cur status is slave normal or limit.");
            return false;
        }

        long startTime = VSimSpManager.getInstance().getStartSmartTime();
        long rawMaxTime = VSimSpManager.getInstance().getMaxDetectTime();
        long maxTime = rawMaxTime;
        // A stored value of 0 means no extension has been granted, so the configured probe time in
        // seconds is used.
        if (maxTime <= 0) {
            maxTime = FastSmartExecuteConfig.getInstance().getProbeTime() * 1000L;
        }
        long interval = System.currentTimeMillis() - startTime;

        // 超时但仍在口岸且未追加过时长时，追加一次探测时长
        if (interval >= maxTime && rawMaxTime == 0L && Hive.INST.routeLocal(
            LocalLocationService.class).isInPort()) {
            // Extends once by 30 minutes. Example: probe time 3600 s gives 3,600,000 ms, and
            // 5,400,000 ms is stored; because the stored value is now non-zero, no second
            // extension happens.
            LogX.d(TAG, "add detect time.");
            maxTime += DELAY_DETECT_TIME;
            VSimSpManager.getInstance().setMaxDetectTime(maxTime);
        }
        // A negative interval (clock earlier than the start time) also ends the run, which is
        // reported as a timeout.
        if (interval < 0 || interval >= maxTime) {
            LogX.d(TAG, "stopDetect, over max probeTime or interval is negative number.");
            NotifyBehaviorRecorder.doQuickNotifyResult(
                    sExeId,
                    false,
                    MatchType.UNKNOWN,
                    QuickNotifyResult.MissedReason.TIME_OUT,
                    getGpsType());
            return false;
        }
        return true;
    }

    /**
     * 两张硬卡分别为国内卡与境外卡时，获取境外卡的MCC
     *
     * @return MCC
     */
    public static String getHardCardInServerMcc() {
        // Needs exactly two hard-card PLMNs that map to two distinct MCCs, one of which is "460";
        // it returns the other MCC, or "" in every other case.
        Set<String> set = Hive.INST.route(VSimUtilService.class).getHardSimPlmnSet(false);
        if (set.size() != MAX_HARDCARD_NUM) {
            LogX.i(TAG, "hardcard plmn is illegal. ");
            return "";
        }
        HashSet<String> mccSet = new HashSet<String>();
        Iterator<String> iterator = set.iterator();
        while (iterator.hasNext()) {
            String plmn = iterator.next();
            String mcc = Hive.INST.route(VSimUtilService.class).getPlmnMcc(plmn);
            if (!TextUtils.isEmpty(mcc)) {
                mccSet.add(mcc);
            }
        }
        // Blank MCCs are not added, so a failed lookup leaves fewer than two entries and yields
        // "".
        if (mccSet.size() != MAX_HARDCARD_NUM || !mccSet.contains("460")) {
            LogX.i(TAG, "hardcard mcc is illegal. ");
            return "";
        }
        Iterator<String> iterator2 = mccSet.iterator();
        while (iterator2.hasNext()) {
            String cur = iterator2.next();
            if (!"460".equals(cur)) {
                return cur;
            }
        }
        return "";
    }

    /**
     * Reports whether the GPS switch is on at the moment of reporting, not whether GPS was used.
     */
    private static QuickNotifyResult.GPSType getGpsType() {
        return SysUtils.checkGPSLocationSwitchOpened() ? QuickNotifyResult.GPSType.OPEN
            : QuickNotifyResult.GPSType.CLOSE;
    }
}
