/*
 * Runs the fast-enable detection flow. It reacts to dispatcher event codes and to subscribed
 * fence, prediction, area-entry and stop events. After checks for privacy consent, the enable
 * switch, an active task and outbound state, it starts one detection task on the shared executor.
 * Task state is persisted through VSimSpManager: start time, task id, fence id and MCC. A start
 * time within the probe time plus one hour counts as an active timer and blocks new starts.
 * FastExecuteCache holds one fence event or prediction result received before consent, which event
 * 40 replays, and event 6 resumes an interrupted task once.
 */
package com.huawei.android.vsim.alert.fastsmart;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.android.vsim.alert.event.StopDetectEvent;
import com.huawei.android.vsim.alert.model.FastSmartExecuteConfig;
import com.huawei.android.vsim.location.fencedata.FenceCache;
import com.huawei.android.vsim.outbound.support.OutboundUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.event.Flow;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.beans.annotation.OnEvent;
import com.huawei.skytone.framework.beans.annotation.OnSubscribe;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.model.config.outbound.IntelligentConfig;
import com.huawei.skytone.model.debug.DebugEvent;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.QuickNotify;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.QuickNotifyResult;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.MatchType;
import com.huawei.skytone.service.broadcast.outbound.FenceEvent;
import com.huawei.skytone.service.broadcast.outbound.IntoFastEnableAreaEvent;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.location.FenceData;
import com.huawei.skytone.service.outbound.location.LocalLocationService;
import com.huawei.skytone.service.predication.BayesianFeature;
import com.huawei.skytone.service.predication.PredicationResult;
import com.huawei.skytone.support.behaviorlog.NotifyBehaviorRecorder;
import com.huawei.skytone.support.notify.NotifyManager;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 快速启用洞察流程
 *
 *  <li>1 非隐私同意，返回</li>
 *  <li>2 过滤 确保在出境漫游区内</li>
 *
 */
@Bean(age = 300)
public class FastSmartExecuteFlow extends Flow implements Dispatcher.Handler {

    private static final String TAG = "FastSmartExecuteFlow";
    /**
     * One hour in milliseconds, added as a grace period to the probe time when judging whether a
     * task still exists.
     */
    private static final long ONE_HOUR = 60 * 60 * 1000L;
    /**
     * The config value that turns the feature on; any other value keeps it off.
     */
    private static final int DEFAULT_EXECUTE_ENABLE = 1;
    /**
     * Static, so every instance of the flow shares one cache.
     */
    private static final FastExecuteCache CACHE = new FastExecuteCache();

    /**
     * Set when a start is queued and cleared when that queued task ends, so a second start in
     * between is dropped.
     */
    private volatile AtomicBoolean mIsRunning = new AtomicBoolean(false);

    /**
     * Dispatches by event code; each branch returns, so at most one branch runs per call.
     */
    @Override
    @OnEvent({52, 6, 9, 0, 40})
    public void handleEvent(final int event, final Bundle bundle) {
        LogX.i(TAG, "handle event " + event);
        if (event == 0) {
            if (bundle == null) {
                LogX.e(TAG, "bundle is null.");
                return;
            }
            // Defaults to -1 when the key is missing, which matches neither status below.
            int status = bundle.getInt("vsimstatus", -1);
            LogX.d(TAG, "handle status " + status);
            // Only statuses 204 and 203 stop an existing task; other statuses change nothing.
            if (status == 204 || status == 203) {
                if (isExistTimer()) {
                    LogX.i(TAG, "onFastExcuteEvent VSIM_STATE_CHANGE, exist smart task.. ");
                    FastSmartExecuteHelper.stopDetectQuietly(QuickNotifyResult.MissedReason.VSIM_STATE_CHANGE);
                }
            }
            return;
        }
        if (event == 6) {
            LogX.e(TAG, "bundle INIT_COMPLETED.");
            // Unregisters from event 6 before recovering, so recovery runs at most once per
            // registration.
            Dispatcher.instance().unregister(this, 6);
            recoveryDetectTime();
            return;
        }

        if (event == 9) {
            // Dismisses the notification, then stops any task with reason DEACTIVATE_VSIM.
            NotifyManager.OutServiceCloseVSimNotify.dismiss();
            FastSmartExecuteHelper.stopDetectQuietly(QuickNotifyResult.MissedReason.DEACTIVATE_VSIM);
            return;
        }

        if (event == 52) {
            tryStartFastExecuteByCardChanged();
            return;
        }

        if (event == 40) {
            // Replay runs on the executor, so it is ordered with queued detection starts.
            FastSmartExecutor.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    // Without consent nothing is polled, so the cache stays intact for a later
                    // event 40.
                    if (!PrivacyUtils.isAllowPrivacy()) {
                        return;
                    }
                    try {
                        // A cached prediction result takes precedence over a cached fence event;
                        // at most one of them is replayed.
                        PredicationResult result = CACHE.pollPredicationResult();
                        if (result != null) {
                            onPredicateResultEvent(result);
                            return;
                        }
                        FenceEvent fenceEvent = CACHE.pollFenceEvent();
                        if (fenceEvent != null) {
                            onFenceEvent(fenceEvent);
                        }
                    } finally {
                        // The cache is cleared even if replay finds nothing or throws.
                        CACHE.clearCache();
                    }
                }
            });
        }

    }

    /**
     * 尝试通过当前卡信息发起洞察
     *
     */
    private void tryStartFastExecuteByCardChanged() {
        // The checks run in order: consent, switch, invalid start time, active timer, server MCC,
        // outbound state; the first failure ends the attempt.
        if (!PrivacyUtils.isAllowPrivacy()) {
            LogX.i(TAG, "not allow privacy.");
            return;
        }

        if (!enableFlag()) {
            LogX.i(TAG, "enableFlag is close.");
            return;
        }

        // A stored start time later than now is treated as invalid: the task is stopped and the
        // checks below continue.
        if (isExistIllegalTime()) {
            FastSmartExecuteHelper.stopDetectQuietly(QuickNotifyResult.MissedReason.UNKNOWN);
        }

        if (isExistTimer()) {
            LogX.i(TAG, "has smart task. ");
            return;
        }

        // An empty MCC from the helper ends the attempt here.
        String serverMcc = FastSmartExecuteHelper.getHardCardInServerMcc();
        LogX.i(TAG, "serverMcc : " + serverMcc);
        if (TextUtils.isEmpty(serverMcc)) {
            return;
        }

        DebugEvent.post(1, "fastFlow, 双卡驻不同网络事件handleEvent server mcc: " + serverMcc);
        if (!Hive.INST.routeLocal(LocalLocationService.class).isOutbounding()) {
            LogX.i(TAG, "tryStartFastExecuteByCardChanged, not out bounding. ");
            return;
        }

        // Uses the first target fence id returned for -1 and the DUAL_CARD trigger.
        executeSmartDetect(serverMcc, false, Hive.INST.routeLocal(LocalLocationService.class).getTargetFenceId(-1).get(0),
                QuickNotify.TriggerType.DUAL_CARD);
    }

    /**
     * 进入端口类型围栏事件
     *
     * @param event 围栏事件
     */
    @OnSubscribe
    public void onFenceEvent(FenceEvent event) {
        LogX.i(TAG, "event: " + event);
        if (event == null) {
            return;
        }

        // Only fence type 2 in strict mode goes on; the log calls this a port fence.
        if (event.getFenceType() != 2 || !event.isStrictMode()) {
            LogX.i(TAG, "onFenceEvent, not port type.");
            return;
        }

        if (!event.isOutbound()) {
            LogX.i(TAG, "onFenceEvent, not out bound.");
            return;
        }
        // Cached before doFastExec checks consent, so event 40 can replay it later; the cache
        // ignores it when consent is already given.
        CACHE.cacheFenceEvent(event);
        // The first target fence id of the event is used as the task's fence id.
        doFastExec(event.getTargetFenceId().get(0), event.getToMcc());
    }

    /**
     * Shared path for fence and prediction triggers: repeats the consent, switch, invalid-time and
     * active-timer checks, then starts detection for toMcc with trigger PORT_EVENT.
     */
    private void doFastExec(int fenceId, String toMcc) {
        LogX.i(TAG, "do fast execute.");
        if (!PrivacyUtils.isAllowPrivacy()) {
            LogX.i(TAG, "not allow privacy.");
            return;
        }

        if (!enableFlag()) {
            LogX.i(TAG, "enableFlag is close..");
            return;
        }

        if (isExistIllegalTime()) {
            FastSmartExecuteHelper.stopDetectQuietly(QuickNotifyResult.MissedReason.UNKNOWN);
        }
        if (isExistTimer()) {
            LogX.i(TAG, "has smart task.. ");
            return;
        }

        if (TextUtils.isEmpty(toMcc)) {
            LogX.i(TAG, "serverMcc is empty... ");
            return;
        }
        DebugEvent.post(1, "fastFlow, 收到含笑关口事件onFenceEvent  mcc: " + toMcc);
        LogX.i(TAG, "do real fast execute.");
        executeSmartDetect(toMcc, false, fenceId,
                QuickNotify.TriggerType.PORT_EVENT);
    }

    /**
     * 接收进入快速启用围栏事件
     *
     * @param event 进入快速启用围栏事件
     */
    @OnSubscribe
    public void onFastExcuteEvent(final IntoFastEnableAreaEvent event) {
        LogX.d(TAG, "event: " + event);
        if (event == null) {
            return;
        }

        // Handling runs on the executor so it follows any queued start.
        FastSmartExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // Entering the area matters only while a task is active; otherwise the event is
                // ignored.
                if (!isExistTimer()) {
                    LogX.i(TAG, "onFastExecuteEvent, not exist smart task.. ");
                    return;
                }

                DebugEvent.post(1, "接收到进入快速启用围栏事件");
                FastSmartExecuteHelper.handleSmartAlert(event.getMcc());
                // Records a BSSID match when the event reports one, otherwise a cell id match.
                MatchType matchType = event.isBssidMatched() ? MatchType.BSSID : MatchType.CELLID;
                QuickNotifyResult.GPSType gpsType = SysUtils.checkGPSLocationSwitchOpened()
                        ? QuickNotifyResult.GPSType.OPEN : QuickNotifyResult.GPSType.CLOSE;
                // Logs a hit under the persisted task id, with MissedReason UNKNOWN as no miss
                // occurred.
                NotifyBehaviorRecorder.doQuickNotifyResult(VSimSpManager.getInstance().getFastExeId(), true,
                        matchType, QuickNotifyResult.MissedReason.UNKNOWN, gpsType);
            }
        });


    }

    /**
     * 停止洞察任务
     *
     * @param event 停止洞察事件
     */
    @OnSubscribe
    public void onStopDetectEvent(StopDetectEvent event) {
        LogX.d(TAG, "event: " + event);
        if (event == null) {
            return;
        }
        FastSmartExecuteHelper.stopDetectQuietly(QuickNotifyResult.MissedReason.EXTERNAL_INVOKED);
    }

    /**
     * 预测结果事件处理
     *
     * @param result 预测结果
     */
    @OnSubscribe
    public void onPredicateResultEvent(PredicationResult result) {
        if (result == null) {
            LogX.i(TAG, "PredicationResult is null!");
            return;
        }
        // Results without a Bayesian feature are dropped before the fence type is checked.
        BayesianFeature probabilityFeature =
                result.getExpectFeature(BayesianFeature.class);
        if (probabilityFeature == null) {
            LogX.i(TAG, "No bayesian feature in result!");
            return;
        }
        // An unparsable fence type becomes -1 and is rejected like any value other than 2.
        int fenceType = StringUtils.parseInt(result.getFenceType(), -1);
        if (fenceType != 2) {
            LogX.i(TAG, "Not port event!");
            return;
        }
        LogX.d(TAG, "onPredicationResult event: " + result);
        // Cached after the type checks but before the probability and outbound checks, so a
        // replayed result goes through all of them again.
        CACHE.cachePredicationResult(result);

        // The configured probability list is turned into its bracketed text form, e.g. elements x
        // and y become "[x, y]", for isPriorityMatch.
        String section = Arrays.toString(Hive.INST.route(ConfigurableService.class)
                .getConfigurable(IntelligentConfig.class).getOverseaProbabilityOnPortFence().toArray());
        if (!OutboundUtils.isPriorityMatch(result.getOverseaProbability(), section)) {
            LogX.i(TAG, "probability is not in section. return");
            DebugEvent.post(0, "probability is not in section. return");
            return;
        }

        if (!Hive.INST.routeLocal(LocalLocationService.class).isOutbounding()) {
            LogX.i(TAG, "not outbounding. return");
            DebugEvent.post(0, "not outbounding. return");
            return;
        }
        // An unparsable fence id becomes -1; if no fence is found or it has no targets, -1 is
        // passed as the fence id.
        FenceData fenceData = FenceCache.getInstance().queryFenceById(StringUtils.parseInt(result.getFenceId(), -1));
        doFastExec(
                (fenceData != null && fenceData.getTargetFenceId().size() > 0) ? fenceData.getTargetFenceId().get(0) : -1,
                result.getToMcc());
    }

    /**
     * 启动洞察.
     *
     */
    private void executeSmartDetect(final String serverMcc, final boolean isRecovery, final int fenceId,
        final QuickNotify.TriggerType triggerType) {
        // Only one start may be pending; a call made while another is queued returns here.
        if (!mIsRunning.compareAndSet(false, true)) {
            LogX.e(TAG, "running task exists");
            return;
        }
        LogX.i(TAG, "start executeSmart");

        FastSmartExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // When detection is not allowed, a recovery attempt also has the helper reset
                    // the executor state before returning.
                    if (!FastSmartExecuteHelper.canDetect(serverMcc, isRecovery)) {
                        LogX.i(TAG, "can not detect.");
                        if (isRecovery) {
                            FastSmartExecuteHelper.resetFastSmartExecutor();
                        }

                        return;
                    }

                    DebugEvent.post(1, "fastFlow, executeSmartDetect 开始探测 启用定时器: ");
                    // The MCC is persisted so recoveryDetectTime can restart with it.
                    VSimSpManager.getInstance().setUseCellIdMcc(serverMcc);

                    final String fastExeId;
                    // A new task gets a fresh id, start time and fence id; recovery keeps the
                    // stored id and the original start time, so the timer window still counts from
                    // the first start.
                    if (!isRecovery) {
                        fastExeId = UUID.randomUUID().toString();

                        VSimSpManager.getInstance().setStartSmartTime(System.currentTimeMillis());
                        VSimSpManager.getInstance().setFastExeId(fastExeId);
                        VSimSpManager.getInstance().setFastExeFenceId(fenceId);

                    } else {
                        fastExeId = VSimSpManager.getInstance().getFastExeId();
                    }

                    FastSmartExecuteHelper.startTimer(fastExeId, fenceId, isRecovery);

                    QuickNotify.GPSType gpsType = SysUtils.checkGPSLocationSwitchOpened()
                            ? QuickNotify.GPSType.OPEN : QuickNotify.GPSType.CLOSE;
                    NotifyBehaviorRecorder.doQuickNotify(fastExeId, fenceId, triggerType, gpsType);
                } finally {
                    LogX.i(TAG, "end");
                    // Cleared in finally, so a failed check or an exception still lets the next
                    // start through.
                    mIsRunning.compareAndSet(true, false);
                }
            }
        });
    }

    /**
     * 回溯洞察状态，确定是否是中断任务
     */
    private void recoveryDetectTime() {
        // A stored start time of 0 means no task was running, so there is nothing to resume.
        LogX.i(TAG, "try recoveryDetectTime.");
        long startTime = VSimSpManager.getInstance().getStartSmartTime();
        if (startTime == 0) {
            LogX.i(TAG, "none startTime, do not need start Timer.");
            return;
        }

        // The stored max detect time is used first; if it is zero or negative, the configured
        // probe time in seconds is used instead.
        long maxProbeTime = VSimSpManager.getInstance().getMaxDetectTime();
        if (maxProbeTime <= 0L) {
            maxProbeTime = FastSmartExecuteConfig.getInstance().getProbeTime() * 1000L;
        }


        // Example: probe 600 s and start 700,000 ms ago gives 700,000 >= 600,000, so the state is
        // reset instead of restarted; unlike isExistTimer, no extra hour is added.
        if (System.currentTimeMillis() - startTime >= maxProbeTime) {
            LogX.i(TAG, "recoveryDetectTime, do not need start Timer.");
            FastSmartExecuteHelper.resetFastSmartExecutor();
            return;
        }

        String mcc = VSimSpManager.getInstance().getUseCellIdMcc();
        if (TextUtils.isEmpty(mcc)) {
            LogX.i(TAG, "recoveryDetectTime, mcc is null.");
            FastSmartExecuteHelper.resetFastSmartExecutor();
            return;
        }

        // Restarts with isRecovery true, the stored fence id and the RECOVERY trigger.
        executeSmartDetect(mcc, true, VSimSpManager.getInstance().getFastExeFenceId(), QuickNotify.TriggerType.RECOVERY);
    }

    /**
     * 判断开关是否打开
     *
     * @return true: 表示打开快速启用
     */
    private boolean enableFlag() {
        return FastSmartExecuteConfig.getInstance().getEnable() == DEFAULT_EXECUTE_ENABLE;
    }

    /**
     * 检查是否存在定时器
     * <p>
     * 开始时间在探测时长加1小时之内，视为存在定时器
     *
     * @return true表示存在定时器
     */
    private boolean isExistTimer() {
        // Example: probe 600 s gives 3,600,000 + 600,000 = 4,200,000 ms; a start 4,000,000 ms ago
        // counts as active, one 4,300,000 ms ago does not. A start time of 0 or less never counts.
        long startTime = VSimSpManager.getInstance().getStartSmartTime();
        long maxProbeTime = ONE_HOUR + FastSmartExecuteConfig.getInstance().getProbeTime() * 1000L;
        boolean res  = (startTime>0 && System.currentTimeMillis() - startTime < maxProbeTime);
        LogX.d(TAG, "isExistTimer, startTime : " + startTime + " |maxProbeTime: " + maxProbeTime +" |res: "+res);
        return res;
    }

    private boolean isExistIllegalTime() {
        long startTime = VSimSpManager.getInstance().getStartSmartTime();
        // True only when the stored start time lies after now; a start time of 0 gives false.
        boolean res  = System.currentTimeMillis() - startTime < 0L;
        LogX.d(TAG, "isExistIllegalTime, startTime : " + startTime + " |res: "+res);
        return res;
    }

    /**
     * Holds at most one item in total, because each cache call first clears both lists; items are
     * only stored while consent is missing.
     */
    static class FastExecuteCache {
        private final List<FenceEvent> fenceEvents = new ArrayList<>(1);
        private final List<PredicationResultWrapper> predicationResults = new ArrayList<>(1);

        private FastExecuteCache() {}

        static class PredicationResultWrapper {
            PredicationResult result;
            /**
             * Receipt time of the result, used for expiry.
             */
            long timestamp;

            public PredicationResultWrapper(PredicationResult result) {
                this.result = result;
                this.timestamp = System.currentTimeMillis();
            }

            public void setResult(PredicationResult result) {
                this.result = result;
            }

            public PredicationResult getResult() {
                return this.result;
            }

            public void setTimestamp(long timestamp) {
                this.timestamp = timestamp;
            }

            public long getTimestamp() {
                return this.timestamp;
            }
        }

        void cacheFenceEvent(FenceEvent event) {
            if(PrivacyUtils.isAllowPrivacy()) {
                // 仅在隐私协议未同意时缓存数据，待同意后再处理
                return;
            }
            if (event == null) {
                return;
            }
            // Clearing both lists keeps only the newest item of either kind.
            clearCache();
            fenceEvents.add(event);
        }

        void cachePredicationResult(PredicationResult result) {
            if(PrivacyUtils.isAllowPrivacy()) {
                // 仅在隐私协议未同意时缓存数据，待同意后再处理
                return;
            }
            clearCache();
            // The wrapper stamps the time of receipt, which pollPredicationResult uses for expiry.
            predicationResults.add(new PredicationResultWrapper(result));
        }

        FenceEvent pollFenceEvent() {
            if (fenceEvents.isEmpty()) {
                return null;
            }

            FenceEvent event = fenceEvents.get(0);
            // Expires once older than the configured collect-port expire time in seconds; e.g. 300
            // s drops events older than 300,000 ms, measured from the event's own timestamp.
            if (System.currentTimeMillis() - event.getTimestamp() > Hive.INST.route(ConfigurableService.class)
                    .getConfigurable(IntelligentConfig.class).getCollectPortExpireTime() * 1000L) {
                LogX.i(TAG, "Cache fenceEvent has already expired!");
                fenceEvents.clear();
                return null;
            }

            // Polling empties the list, so each item is returned at most once.
            fenceEvents.clear();
            return event;
        }

        PredicationResult pollPredicationResult() {
            if (predicationResults.isEmpty()) {
                return null;
            }

            PredicationResultWrapper wrapper = predicationResults.get(0);
            if (System.currentTimeMillis() - wrapper.getTimestamp() > Hive.INST.route(ConfigurableService.class)
                    .getConfigurable(IntelligentConfig.class).getCollectPortExpireTime() * 1000L) {
                LogX.i(TAG, "Cache predicationResult has already expired!");
                predicationResults.clear();
                return null;
            }
            predicationResults.clear();
            return wrapper.result;
        }

        void clearCache() {
            fenceEvents.clear();
            predicationResults.clear();
        }
    }

}
