/*
 * Decides, for each trigger, whether to order a data service automatically or show a smart alert
 * for the current country, and then separately whether to show an oversea-marketing alert. start
 * admits one run at a time and hands it to a GlobalExecutor worker. The worker first checks
 * forbidden PLMNs, then runs startInternal, then overseaMarketingProcess. startInternal runs
 * prechecks, master activation and the MCC shaking check, then calls handleAlert, which tries
 * auto-ordering and falls back to startAlert, getAlertType, doAlerts and canAlert. Both paths
 * share alertCache, which holds per-MCC alert counts, the MCC trail, interval records and
 * inhibitions. Each path has its own AlertBehaviorLog, reset at the start of a run and written in
 * a finally block so that every outcome is logged.
 */
package com.huawei.android.vsim.alert;

import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.android.vsim.alert.config.OverseaMarketingPolicyConfig;
import com.huawei.android.vsim.alert.event.StopDetectEvent;
import com.huawei.android.vsim.alert.model.AlertCache;
import com.huawei.android.vsim.alert.model.AutoExeInhibition;
import com.huawei.android.vsim.alert.model.AutoExeResult;
import com.huawei.android.vsim.alert.model.CurAlertRecord;
import com.huawei.android.vsim.alert.model.LastAlertRecord;
import com.huawei.android.vsim.alert.report.AlertBehaviorLog;
import com.huawei.android.vsim.alert.report.ErrorType;
import com.huawei.android.vsim.alert.utils.AlertUtils;
import com.huawei.android.vsim.cache.CoverageMgr;
import com.huawei.android.vsim.cache.UserLabelsCache;
import com.huawei.android.vsim.cache.UserLabelsCacheData;
import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.core.VSimStatus;
import com.huawei.android.vsim.location.ShakingFenceDetectionManager;
import com.huawei.android.vsim.location.schema.ShakingFenceDetectEvent;
import com.huawei.android.vsim.logic.freetrial.FreeTrialManager;
import com.huawei.android.vsim.logic.freetrial.schema.TrialNotificationInfo;
import com.huawei.android.vsim.logic.freetrial.schema.TrialProductInfo;
import com.huawei.android.vsim.logic.superapp.SuperAppHelper;
import com.huawei.android.vsim.model.CountryChangedInfo;
import com.huawei.hicloud.base.utils.SysUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.location.SkytoneLocation;
import com.huawei.skytone.model.config.overseasoperation.OverseasOperationConfig;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.NotifyInType;
import com.huawei.skytone.server.getparameters.overseamarketing.OverseaMarketingPolicy;
import com.huawei.skytone.server.getparameters.overseamarketing.OverseaPolicy;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.homecountryinfo.HomeCountryInfoService;
import com.huawei.skytone.service.outbound.location.LocationService;
import com.huawei.skytone.service.privacy.OOBEService;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.service.ta.TaVersionService;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.cache.AvailableServicesCacheData;
import com.huawei.skytone.support.data.cache.IsoMccMapCache;
import com.huawei.skytone.support.data.cache.availableservice.AvailableServiceForIntelligent;
import com.huawei.skytone.support.data.model.DiscountInfo;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.data.sp.SupportSpManager;
import com.huawei.skytone.support.notify.NotifyManager;
import com.huawei.skytone.support.notify.NotifyManager.LeaveAfter.NotifyStyle;
import com.huawei.skytone.support.notify.executor.SmartAlertExecutor;
import com.huawei.skytone.support.notify.message.ArrivalPreOutboundMessage;
import com.huawei.skytone.support.notify.message.AutoExeFailMessage;
import com.huawei.skytone.support.utils.CoverageUtils;
import com.huawei.skytone.support.utils.policy.NotifyTimePolicy;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;
import com.huawei.skytone.support.utils.privacy.VSimPackageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

/**
 * Process-wide singleton: the private constructor and the eager INSTANCE make getInstance the only
 * way to reach the shared caches and logs.
 */
public final class IntelligentAlertManager {
    private static final String TAG = "IntelligentAlertManager";

    /**
     * Per-MCC cap for each alert kind: startAlert stops as soon as a stored strong or weak count
     * reaches this value, so each kind is shown at most once per MCC while the count stays in
     * alertCache.
     */
    private static final int ALERT_TIMES = 1;

    /**
     * User label that must be present in UserLabelsCache before the oversea-marketing path goes
     * on; a missing cache or a missing label ends that path.
     */
    private static final int OVERSEA_LABEL = 13;

    private static final IntelligentAlertManager INSTANCE = new IntelligentAlertManager();

    /**
     * Set by start through compareAndSet and cleared only in the worker's finally block; a trigger
     * that arrives while it is set is dropped, not queued.
     */
    private final AtomicBoolean mIsRunning = new AtomicBoolean(false);

    /**
     * Shared by the smart-alert and auto-order paths; overseaMarketingProcess also reads the last
     * weak alert time and the auto-order time from it.
     */
    private final AlertCache alertCache = new AlertCache();

    /**
     * Marketing-only state: the current country, the last judged MCC and whether a marketing alert
     * may still be shown for an MCC.
     */
    private final MarketingAlertCache marketingAlertCache = new MarketingAlertCache();

    /**
     * Created on the first marketing run with that run's trigger type, then reused and reset at
     * the start of each later run.
     */
    private AlertBehaviorLog marketingBehaviorLog;

    /**
     * Created lazily in alertPreCheck and reset there on every run; startAlert, doAlerts, canAlert
     * and IntelligentAlertUtils all write to this single instance.
     */
    private AlertBehaviorLog alertBehaviorLog;

    private IntelligentAlertManager() {
    }

    public static IntelligentAlertManager getInstance() {
        return INSTANCE;
    }

    /**
     * 逻辑入口，由各个事件进行触发，手机推荐及开通业务
     *
     * @param type   触发类型
     * @param mcc    目标mcc
     */
    public void start(final NotifyInType type, final String mcc, final String extra,
            final int extraCode) {

        LogX.i(TAG, "start with eventCode: " + type.getName());

        // A second trigger during a run is discarded and logged. Because the flag is released in
        // the worker's finally block, a run that ends early still frees it for the next trigger.
        if (!mIsRunning.compareAndSet(false, true)) {
            LogX.e(TAG, "running task exists");
            return;
        }

        // The work runs off the caller's thread, so start returns at once and the caller never
        // sees the outcome.
        GlobalExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                LogX.i(TAG, "start thread");
                try {
                    // A forbidden-PLMN hit ends the whole run, skipping both the smart-alert path
                    // and the marketing path.
                    if (AlertUtils.checkForbitPlmns(mcc, type, extra, extraCode)) {
                        LogX.i(TAG, "checkForbitPlmns: true. ");
                        return;
                    }
                    // The smart-alert path runs first and the marketing path second. The marketing
                    // path still runs when startInternal returns early, as long as startInternal
                    // does not throw.
                    startInternal(type, mcc, extra, extraCode);
                    LogX.i(TAG, "overseaMarketingProcess start");
                    overseaMarketingProcess(type, mcc, extra, extraCode);
                } finally {
                    LogX.i(TAG, "end");
                    // Only true-to-false is attempted, which restores the idle state for the next
                    // start call.
                    mIsRunning.compareAndSet(true, false);
                }
            }
        });
    }

    /**
     * 海外营销流程处理
     *
     * @param type      消息类型
     * @param mcc       运营商码
     * @param extra     日志额外信息
     * @param extraCode 日志额外码
     */
    private void overseaMarketingProcess(final NotifyInType type, final String mcc,
        final String extra, final int extraCode) {
        LogX.i(TAG, "overseaMarketingProcess: " + mcc);
        // An empty MCC is resolved to the current area MCC. The original value is still passed on
        // to the final judgement along with the resolved one.
        String realMcc = mcc;
        if (TextUtils.isEmpty(mcc)) {
            realMcc = Hive.INST.route(VSimUtilService.class).getCurrentAreaMcc(true);
        }

        if (StringUtils.isEmpty(realMcc)) {
            LogX.w(TAG, "overseaMarketingProcess mcc is empty! ");
            return;
        }

        // The country switch is recorded before the coverage, label and timing checks, so
        // marketingAlertCache follows every resolved MCC even when the alert is later rejected.
        marketingAlertCache.switchCountry(realMcc);

        if (!CoverageUtils.checkInVSimCoverage(
                realMcc, CoverageMgr.getVSimCoverages())) {
            LogX.w(TAG, "overseaMarketingProcess out of coverage!! ");
            return;
        }

        UserLabelsCacheData cacheData = UserLabelsCache.getInstance().get();
        // Only users tagged with OVERSEA_LABEL get marketing alerts; a null cache is treated like
        // a missing label.
        if (cacheData == null || !ArrayUtils.contains(cacheData.getLabels(), OVERSEA_LABEL)) {
            LogX.w(TAG, "overseaMarketingProcess has no oversea label");
            return;
        }

        CountryChangedInfo countryChangedInfo = VSimStatus.getCountryChangedInfo();
        // A missing country-change record counts as "not changed". Privacy consent and the home
        // MCC are passed in so the record can judge the change against them.
        if (countryChangedInfo == null || countryChangedInfo.isCountryNotChanged(realMcc,
            Hive.INST.route(OOBEService.class).agreePrivacy(),
            Hive.INST.route(HomeCountryInfoService.class).getHomeMcc())) {
            LogX.w(TAG, "overseaMarketingProcess country is not change");
            return;
        }

        // The timing gate uses the latest of three times: the country change, the last weak alert
        // (kind 2) for this MCC, and the last auto order for this MCC. See isOverseaMarketingUser.
        if (!isOverseaMarketingUser(countryChangedInfo,
            alertCache.getAlertTime(realMcc, 2),
            alertCache.getAutoExeTime(realMcc))) {
            LogX.w(TAG, "overseaMarketingProcess isOverseaMarketingUser is not");
            return;
        }

        // marketingAlertCache keeps its own per-MCC allowance, separate from the counts in
        // alertCache.
        if (!marketingAlertCache.canAlert(realMcc)) {
            LogX.w(TAG, "overseaMarketingProcess can not alert");
            return;
        }

        onProcessJugeOverseaMarketingAlert(type, mcc, extra, extraCode, realMcc);
    }

    /**
     * The config value is in seconds and is scaled to milliseconds. For example, with 3600 s the
     * limit is 3,600,000 ms. If the country changed at T, a weak alert came at T+10 min, there was
     * no auto order and the time is now T+50 min, then 40 min < 60 min and the result is false.
     * The gap must be strictly greater than the limit.
     */
    private boolean isOverseaMarketingUser(CountryChangedInfo countryChangedInfo,
        long notifyTime, long autoOrderTime) {
        long configRemoteBuyPopTime = Hive.INST.route(ConfigurableService.class).getConfigurable(
            OverseasOperationConfig.class).getOverseaRemoteBuyPopTime() * 1000L;

        long overseaLastTime = Math.max(
                Math.max(countryChangedInfo.getTs(),notifyTime), autoOrderTime);

        return (System.currentTimeMillis() - overseaLastTime) > configRemoteBuyPopTime;
    }

    /**
     * A chain of gates, each of which records an ErrorType and returns. The finally block always
     * writes the marketing log, and product stays null unless every gate passed.
     */
    private void onProcessJugeOverseaMarketingAlert(final NotifyInType type, final String mcc,
        final String extra, final int code, String realMcc) {
        LogX.i(TAG, "onProcessJugeOverseaMarketingAlert: " + realMcc);
        RecommendProduct product = null;
        try {
            // The log is created only once; later runs reuse it after reset with the new trigger
            // type.
            if (marketingBehaviorLog == null) {
                marketingBehaviorLog = new AlertBehaviorLog(type);
            }

            marketingBehaviorLog.reset(type);
            // The last judged MCC is read before judge(realMcc) is called, so the log keeps the
            // value from before this judgement. It is also passed on to the executor as the
            // previous MCC.
            marketingBehaviorLog.setLastMcc(marketingAlertCache.getLastJudgeMcc());
            marketingAlertCache.judge(realMcc);

            // 如果智客云卡开关打开，用另一种可用业务判断方式
            boolean vSimEnableFlag = AlertUtils.isVSimEnabled();
            AvailableServiceForIntelligent intelligentForm =
                new AvailableServiceForIntelligent(vSimEnableFlag);
            // When the card switch is off this returns SUCCESS at once. When it is on, the master,
            // strategy and cache checks in getErrorTypeWhileEnabled decide.
            ErrorType errorType = getErrorTypeWhileEnabled(intelligentForm, vSimEnableFlag);
            if (errorType != ErrorType.SUCCESS) {
                LogX.w(TAG, "overseaMarketingProcess vsim is enable ");
                marketingBehaviorLog.setErrType(errorType);
                return;
            }

            // A marketing alert is only for MCCs with no available service; any entry in the list
            // ends the run with OVERSEA_MARKETING_HAS_AVAILABLE.
            if (!ArrayUtils.isEmpty(intelligentForm.getAvailableService(realMcc))) {
                LogX.w(TAG, "overseaMarketingProcess has available ");
                marketingBehaviorLog.setErrType(ErrorType.OVERSEA_MARKETING_HAS_AVAILABLE);
                return;
            }

            // Any call state other than idle, whether ringing or off-hook, blocks the alert.
            if (Hive.INST.route(ApProxyService.class).getCallState()
                != TelephonyManager.CALL_STATE_IDLE) {
                LogX.w(TAG, "overseaMarketingProcess in calling");
                marketingBehaviorLog.setErrType(ErrorType.CALLING);
                return;
            }
            int status = Hive.INST.route(VSimCoreService.class).getService().getVSimStatus();
            // These four status values block the alert; canAlert uses the same set for the
            // smart-alert path.
            if (status == 0
                    || status == 101
                    || status == 301
                    || status == 302) {
                LogX.w(TAG,  "overseaMarketingProcess do NOT alerts, invalid vsim state");
                marketingBehaviorLog.setErrType(ErrorType.VSIM_STATE_EXP);
                return;
            }
            if (AlertUtils.isNormalOrLimitSlave(realMcc)) {
                marketingBehaviorLog.setErrType(ErrorType.NORMAL_LIMIT_SLAVE);
                return;
            }

            // The travel message switch is read with a false argument; when it is off the run is
            // logged as MSG_SWITCH_OFF.
            if (!PrivacyUtils.isTravelSwitchOn(false)) {
                LogX.w(TAG, "overseaMarketingProcess do NOT alerts, Already ordered.");
                marketingBehaviorLog.setErrType(ErrorType.MSG_SWITCH_OFF);
                return;
            }

            if (VSimStatus.isOpening()) {
                LogX.i(TAG, "overseaMarketingProcess In doAlerts, vsim is opening,"
                        + " do not alert.");
                marketingBehaviorLog.setErrType(ErrorType.OPENING);
                return;
            }

            if (AlertUtils.isVSimEnabled() && VSimPackageUtils.isUiForeground()) {
                LogX.i(TAG, "overseaMarketingProcess In doAlerts, app is foreground and is"
                        + " opening or has Enable, do not alert.");
                marketingBehaviorLog.setErrType(ErrorType.FOREGROUND);
                return;
            }

            if (SuperAppHelper.isSuperAppInForeground()) {
                LogX.i(TAG, "overseaMarketingProcess Suepr App is Foreground.");
                marketingBehaviorLog.setErrType(ErrorType.SUPER_APP_FOREGROUND);
                return;
            }

            // The marketing variant of the cloud switch is asked with true. A refusal is logged
            // with the same error type as the notify-time policy below.
            if (!SmartAlertExecutor.getInstance().cloudSwitch(true)) {
                LogX.i(TAG, "overseaMarketingProcess startAlert inType: " + type.getName()
                    + ", " + realMcc + " ,But cloudSwitch turn off.");
                marketingBehaviorLog.setErrType(ErrorType.OVERSEA_MARKETING_TIME_POLICY);
                return;
            }

            // A true result from the notify-time policy means the alert is held back, not allowed.
            if (NotifyTimePolicy.isWithinNotifyTimePolicy()) {
                LogX.i(TAG, "overseaMarketingProcess isWithinNotifyTimePolicy restrained.");
                marketingBehaviorLog.setErrType(ErrorType.OVERSEA_MARKETING_TIME_POLICY);
                return;
            }
            LogX.i(TAG, "isNotifyForOverseaMarketingPolicy judge, oversea marketing.");
            if (StringUtils.isEmpty(realMcc)) {
                LogX.i(TAG, "currentMcc is empty. ");
                return;
            }
            // Both paths share the per-MCC policy check; a false result here is logged as
            // POLICY_SWITCH.
            if (!isNotifyForOverseaMarketingPolicy(realMcc)) {
                LogX.i(TAG, "oversea marketing alert: oversea marketing policy not satisfied. ");
                marketingBehaviorLog.setErrType(ErrorType.POLICY_SWITCH);
                return;
            }
            // The product is fetched only after every gate has passed, under a fixed product code,
            // so the log reports a product only for runs that reached this point.
            product = AlertDataPrepare.getRecommendProducts(
                realMcc, "002013");
            // No service list is passed and the last argument is true, which marks a marketing
            // alert; the smart path passes false. Unknown means nothing was shown.
            NotifyStyle notifyStyle = SmartAlertExecutor.getInstance().execute(
                realMcc, null, product, type, marketingBehaviorLog.getLastMcc(), true);
            if (notifyStyle != NotifyStyle.Unknown) {
                LogX.i(TAG, "overseaMarketingProcess Success" + realMcc);
                marketingBehaviorLog.setErrType(ErrorType.SUCCESS);
                // The MCC is recorded as alerted only on success, so a CLOUD_NO_SUPPORT_DATA
                // result leaves it free for a later run.
                marketingAlertCache.alert(realMcc);
                marketingBehaviorLog.setNotifyStyle(notifyStyle);
            } else {
                LogX.i(TAG, "overseaMarketingProcess CLOUD_NO_SUPPORT_DATA");
                marketingBehaviorLog.setErrType(ErrorType.CLOUD_NO_SUPPORT_DATA);
            }
        } finally {
            // Coverage is passed as true because overseaMarketingProcess returns before reaching
            // this method when the MCC is out of coverage.
            recordOverseaAlertLog(true, realMcc, extra, code, product);
        }
    }

    private void handleAlert(final NotifyInType type, boolean inCoverage,
        final String mcc, final String extra, final int extraCode, int status) {
        // 在开启自动开通业务前生成uuid
        String tradeNo = UUID.randomUUID().toString();
        // 获取自动开通标记
        int autoExeFlag = AutoExePrepare.getOrderAutoExeFlag(
            type, tradeNo, mcc, inCoverage, alertCache, extra, extraCode);
        boolean autoExeFail = false;
        // Flag 0 tries an automatic order, flag 1 ends the run, and any other value goes straight
        // to startAlert with autoExeFail false.
        if (autoExeFlag == 0) {
            LogX.i(TAG, "allow to execute order automatically");
            // 通知栏展示“信号预定中”
            showArrivalStartNoti(mcc);
            // 执行自动开通业务逻辑
            AutoExeResult result = (AutoExeResult) AutoExePrepare.autoExeOrder(
                mcc, tradeNo).result(300 * 1000L).getResult();
            // 根据自动开通结果进行处理
            AutoExePrepare.handleAutoExeResult(result, tradeNo, mcc, alertCache);
            // Result code 1 is treated as a completed order: detection stops, the running
            // notification is removed and no alert follows.
            if (result != null && result.getResult() == 1) {
                EventBus.getDefault().post(new StopDetectEvent());
                NotifyManager.ArrivalRunningNoti.dismiss();
                return;
            }

            // On any other outcome, including null, the running notification is removed, the trial
            // ends and autoExeFail makes startAlert show a failure notice unless the alert itself
            // succeeds.
            NotifyManager.ArrivalRunningNoti.dismiss();
            FreeTrialManager.getInst().endTrial();
            autoExeFail = true;
        } else if (autoExeFlag == 1) {
            LogX.i(TAG, "do NOT allow to execute order or do alert");
            return;
        }
        startAlert(type, inCoverage, mcc, autoExeFail, extra, extraCode, status);
    }

    private void startInternal(final NotifyInType type, final String mcc,
            final String extra, final int extraCode) {
        LogX.i(TAG, "startInternal inType: " + type.getName());
        // The MCC trail is recorded before any check, even if the precheck later fails, so shaking
        // detection sees every MCC change.
        if (type == NotifyInType.MCC_CHANGED) {
            alertCache.addMccTrail(mcc, System.currentTimeMillis());
        }

        String realMcc = mcc;
        if (TextUtils.isEmpty(mcc)) {
            realMcc = Hive.INST.route(VSimUtilService.class).getCurrentAreaMcc(true);
        }

        // alertPreCheck also resets alertBehaviorLog, which every later step of this path writes
        // to.
        if (!alertPreCheck(type, realMcc)) {
            LogX.e(TAG, "precheck failed, alert stopped");
            return;
        }

        int status = Hive.INST.route(VSimCoreService.class).getService().getVSimStatus();
        // For status 0 an INIT event is handled synchronously. The local status keeps the value
        // read before INIT and is passed on to getAlertType.
        if (status == 0) {
            LogX.i(TAG, "vsim statusL: unknown. ");
            VSimManager.getInstance().handleEventSync(new Event(Event.TYPE.INIT, null));
        }

        // Activation is attempted only when privacy is allowed and no master exists; any non-zero
        // result from proActivate counts as failure and ends the run.
        if (PrivacyUtils.isAllowPrivacy()
            && !Hive.INST.route(TaInterfaceService.class).hasMaster()) {
            if (proActivate(type) != 0) {
                LogX.e(TAG, "sync masters fail !");
                ShakingFenceDetectionManager.getInstance().recordNoIntelligentAlertLog(type,
                    mcc, ErrorType.NO_MASTER);
                return;
            }
        }

        boolean inCoverage = CoverageUtils.checkInVSimCoverage(realMcc,
            CoverageMgr.getVSimCoverages());
        // A LEAVE_SHAKING_FENCE trigger never counts as shaking, and a QUICK_ON trigger is never
        // blocked by shaking even when the trail shakes.
        boolean isShaking = (type != NotifyInType.LEAVE_SHAKING_FENCE)
                && alertCache.isMccShaking(realMcc);

        if (type != NotifyInType.QUICK_ON && isShaking) {
            LogX.i(TAG, "mccTrail shake checked result : " + isShaking + ". return.");
            ShakingFenceDetectionManager.getInstance().recordNoIntelligentAlertLog(
                type, mcc, ErrorType.MCC_SHAKING);
            // While inside a shaking fence, the detection event is posted again so detection
            // carries on after this skipped alert.
            if (ShakingFenceDetectionManager.getInstance().isInShakingFence()) {
                LogX.i(TAG, "post: shaking fence detect event");
                EventBus.getDefault().post(new ShakingFenceDetectEvent());
            }
            return;
        }
        handleAlert(type, inCoverage, realMcc, extra, extraCode, status);
    }

    // 显示预约中通知栏
    private void showArrivalStartNoti(String mcc) {
        // 先判断试用中
        TrialProductInfo tmepTrialInfo = AutoExePrepare.getAvailableTrialProduct(mcc);
        // A valid trial product takes priority: the trial notification is shown and the stored
        // arrival message is ignored.
        if (tmepTrialInfo != null && tmepTrialInfo.isValid()) {
            FreeTrialManager.getInst().handleBeginTrialNotification(TrialNotificationInfo.ShowAction.SHOW);
            return;
        }

        String arrivalMsg = SupportSpManager.getInstance().getArrivalPreOutboundMsg();
        ArrivalPreOutboundMessage arrivalMessage = new ArrivalPreOutboundMessage();
        arrivalMessage.restore(arrivalMsg);
        // The stored arrival message is restored and shown only when it is valid and names the
        // same MCC as this run.
        if (arrivalMessage.isValid() && !StringUtils.isEmpty(arrivalMessage.getMcc()) && arrivalMessage.getMcc().equals(mcc)) {
            NotifyManager.ArrivalRunningNoti.show(arrivalMessage);
        }
    }

    /**
     * Maps the trigger to a code (MCC_CHANGED 6, NET_CHANGED 5, otherwise 4) and sends it in an
     * ACTIVATE event. TA versions 5 or 6 return 90026 without sending anything. A missing result
     * or key gives -1. The caller treats every non-zero value as failure.
     */
    private int proActivate(NotifyInType type) {
        LogX.i(TAG, "proActivate enter: " + type);

        SafeBundle bundle = new SafeBundle();
        int trigger = 4;
        if (type == NotifyInType.MCC_CHANGED) {
            trigger = 6;
        } else if (type == NotifyInType.NET_CHANGED) {
            trigger = 5;
        }
        LogX.d(TAG, "trigger " + trigger);
        bundle.putInt("trigger", trigger);

        int getVersion = Hive.INST.route(TaVersionService.class).getCurrTaVersion();
        boolean versionTooLow = (getVersion == 5)
                || (getVersion == 6);
        if (versionTooLow) {
            LogX.e(TAG, "ta is too low,no need download masterCard !");
            return 90026;
        } else {
            Bundle result = VSimManager.getInstance()
                    .handleEventSync(new Event(Event.TYPE.ACTIVATE, bundle));
            int res = -1;
            if (result != null && result.containsKey("result")) {
                res = result.getInt("result");
            }

            return res;
        }
    }

    /**
     * Returns false when the UI app is missing or when privacy or background service is not
     * allowed. Each false path records a no-alert log. The behaviour log is reset and seeded with
     * the last alert MCC and the weak (kind 2) count first.
     */
    private boolean alertPreCheck(final NotifyInType type, String realMcc) {
        if (alertBehaviorLog == null) {
            alertBehaviorLog = new AlertBehaviorLog(type);
        }

        alertBehaviorLog.reset(type);
        alertBehaviorLog.setLastMcc(alertCache.getLastAlertMcc());
        alertBehaviorLog.setNotiAlertTimes(
                alertCache.getAlertTimes(realMcc, 2));
        if (!VSimPackageUtils.isUiAppExist()) {
            LogX.e(TAG, "In init, ui app is not installed.");
            ShakingFenceDetectionManager.getInstance().recordNoIntelligentAlertLog(type,
                realMcc, ErrorType.UI_NON_EXISTENT);
            return false;
        }
        // Cache data for the MCC is refreshed after the UI check but before the privacy check, so
        // it also runs when privacy later fails.
        alertCache.updateData(realMcc);
        if (!PrivacyUtils.isAllowPrivacy()
                || !PrivacyUtils.isAllowBackgroundService()) {
            LogX.e(TAG, "In init, not agree to the privacy agreement.");
            ShakingFenceDetectionManager.getInstance().recordNoIntelligentAlertLog(type,
                realMcc, ErrorType.NOT_AGREE);
            // trigger new user alert
            if (!PrivacyUtils.isAllowPrivacy()
                    && Hive.INST.route(TaInterfaceService.class).hasMaster() && PrivacyUtils.isAllowBackgroundService()) {
                if (!StringUtils.isEmpty(realMcc)) {
                    LogX.i(TAG, "show new user prompt! ");
                    Bundle bundleLog = new Bundle();
                    bundleLog.putString("mcc", realMcc);
                    Dispatcher.instance().send(11, bundleLog);
                }
            }
            return false;
        }
        return true;
    }

    private void startAlert(final NotifyInType type, boolean inCoverage,
            final String mcc, boolean autoFail, final String extra, final int extraCode, int status) {
        LogX.i(TAG, "startAlert inType: " + type.getName() + ", " + mcc);

        // alertType starts at 0 and the product is fetched before the try block, so early returns
        // log type 0 with whatever product was found.
        int alertType = 0;
        RecommendProduct product = AlertDataPrepare.getRecommendProducts(mcc);
        try {
            int weakNotifyTimes;
            int strongNotifyTimes;
            // The notify style is reset on every run so that a value from an earlier run cannot
            // reach this run's log.
            alertBehaviorLog.setNotifyStyle(NotifyStyle.Unknown);
            if (!SmartAlertExecutor.getInstance().cloudSwitch()) {
                LogX.i(TAG, "startAlert inType: " + type.getName() + ", " + mcc
                    + " ,But cloudSwitch turn off.");
                alertBehaviorLog.setErrType(ErrorType.CLOUD_SWITCH_TURN_OFF);
                return;
            }

            // Count kind 1 is read as the strong count and kind 2 as the weak count, both before
            // coverage is checked.
            strongNotifyTimes = alertCache.getAlertTimes(mcc, 1);
            weakNotifyTimes = alertCache.getAlertTimes(mcc, 2);

            if (!inCoverage) {
                alertBehaviorLog.setErrType(ErrorType.OUT_OF_COVERAGE);
                return;
            }

            // getAlertType runs before the empty-MCC check and may set an error type and dismiss
            // the smart notification.
            alertType = getAlertType(mcc, type, status);

            if (TextUtils.isEmpty(mcc)) {
                LogX.i(TAG, "current mcc is empty, do NOT allow alert");
                return;
            }

            boolean hasAutoExeProduct = true;
            if (ArrayUtils.isEmpty(AutoExePrepare
                    .getValidArrivalDataList(mcc, AutoExePrepare.getArrivalServiceData()))) {
                LogX.i(TAG, "startAlert validArrivalServiceList is null");
                hasAutoExeProduct = false;
            }
            LogX.i(TAG, "startAlert hasAutoExeProduct: " + hasAutoExeProduct + ",autoExeFailFlag: " + autoFail);

            // Once a strong alert has been shown, the old alert data is updated and the run ends
            // as WEAK_ALERTED. Detection stops when no auto-order product exists or the auto order
            // failed.
            if (strongNotifyTimes >= ALERT_TIMES) {
                LogX.i(TAG, "strong notification time ran out " + strongNotifyTimes);
                alertCache.updateOldAlertData(mcc);
                alertBehaviorLog.setErrType(ErrorType.WEAK_ALERTED);
                if (!hasAutoExeProduct || autoFail) {
                    EventBus.getDefault().post(new StopDetectEvent());
                }
                return;
            }
            // Every path in getAlertType that yields a type other than 2 has already set an error
            // type, so the log line reads a real reason.
            if (alertType != 2) {
                LogX.e(TAG, alertBehaviorLog.getErrType().getDesc() + ". do NOT notify");
                return;
            } else if (weakNotifyTimes >= ALERT_TIMES) {
                LogX.i(TAG, "weak notification time ran out " + weakNotifyTimes);
                alertBehaviorLog.setErrType(ErrorType.WEAK_ALERTED);
                if (!hasAutoExeProduct || autoFail) {
                    EventBus.getDefault().post(new StopDetectEvent());
                }
                return;
            }

            if (AlertUtils.isMasterStatus()) {
                LogX.i(TAG, "current status is master, do NOT notify");
                alertBehaviorLog.setErrType(ErrorType.MASTER_IN_SLOT);
                return;
            } else {
                // 智客云卡开关打开，用另一种可用业务判断方式
                boolean vSimEnableFlag = AlertUtils.isVSimEnabled();
                AvailableServiceForIntelligent intelligentForm =
                    new AvailableServiceForIntelligent(vSimEnableFlag);
                ErrorType errorType = getErrorTypeWhileEnabled(intelligentForm, vSimEnableFlag);

                // doAlerts decides whether a notification is sent; otherwise the error type from
                // getErrorTypeWhileEnabled is kept.
                if (errorType == ErrorType.SUCCESS) {
                    doAlerts(mcc, product, intelligentForm.getAvailableService(mcc),
                        hasAutoExeProduct, autoFail);
                } else {
                    alertBehaviorLog.setErrType(errorType);
                }

                return;
            }
        } finally {
            // Logging runs first so that autoExeAndAlertFailNotify reads the final error type;
            // both run on every exit, including the early returns.
            recordAlertLog(inCoverage, mcc, extra, extraCode, alertType, product);
            autoExeAndAlertFailNotify(autoFail);
        }
    }

    /**
     * The failure notice is shown only when the auto order failed and the alert did not succeed. A
     * failed order therefore gives the user either a successful smart alert or this notice.
     */
    private void autoExeAndAlertFailNotify(boolean autoFail) {
        LogX.i(TAG, "autoExeFailFlag: " + autoFail + " errType: " + alertBehaviorLog.getErrType());
        if (!autoFail) {
            return;
        }

        if (alertBehaviorLog.getErrType() == ErrorType.SUCCESS) {
            return;
        }

        int flag = 0;
        sendAutoExeFailNotify(flag);
    }

    private void sendAutoExeFailNotify(int flag) {
        AutoExeFailMessage message = new AutoExeFailMessage();
        message.setType(flag);
        NotifyManager.AutoExeFailNotification.show(message);
    }

    /**
     * The campaign id stays an empty string unless the product carries discount info; the second
     * log argument is always false here.
     */
    private void recordOverseaAlertLog(boolean inCoverage, String mcc, String extra,
        int extraCode, RecommendProduct product) {
        String campainId = "";
        if (product != null) {
            DiscountInfo info = product.getInfo();
            if (info != null) {
                campainId = info.getCampaignId();
            }
            LogX.d(TAG, "cd: " + campainId);
        }
        marketingBehaviorLog.recordOverseaMarketingAlertLog(mcc, false, product != null,
                inCoverage, extra, extraCode, campainId);
    }

    private void recordAlertLog(boolean inCoverage, String mcc, String extra, int extraCode,
        int alertType, RecommendProduct product) {
        LogX.i(TAG, "alert end. desc: [" + alertBehaviorLog.getErrType() + ", "
                + alertBehaviorLog.getErrType().getDesc() + "]");
        // Runs without an MCC write no behaviour log at all, only an error line.
        if (!TextUtils.isEmpty(mcc)) {
            boolean hasProduct = product != null;
            alertBehaviorLog.setNotiAlertTimes(alertCache.getAlertTimes(mcc,
                    2));
            // Failed runs are logged with alert type 0 whatever getAlertType returned. For
            // example, a weak-count exit after getAlertType returned 2 still logs 0.
            int realAlertType = (alertBehaviorLog.getErrType() != ErrorType.SUCCESS) ?
                0 : alertType;
            String campainId = "";
            if (product != null) {
                DiscountInfo info = product.getInfo();
                if (info != null) {
                    campainId = info.getCampaignId();
                }

                /*首次优惠券的时候campaignId应该取原来的campaignId，二次或者更高的优惠券取的话为优惠累加情况
                的campaignId(优惠券自身不带campaignId)*/
                String couponCampaignId = product.getCampaignId();
                // A non-empty coupon campaign id replaces the discount-info id. For example,
                // discount "A" with coupon "B" logs "B", while discount "A" with an empty coupon
                // logs "A".
                if (!StringUtils.isEmpty(couponCampaignId)) {
                    campainId = couponCampaignId;
                }
                LogX.d(TAG, "campaignId: " + campainId + " ,couponCampaignId: " + couponCampaignId);
            }
            alertBehaviorLog.recordIntelligentAlertLog(realAlertType, mcc,
                false, hasProduct, inCoverage, extra, extraCode, campainId);
        } else {
            LogX.e(TAG, "alert end without behavior log, mcc is null");
        }

    }

    /**
     * Returns 2 when the alert may be shown and 0 otherwise; every 0 sets an error type. The MCC
     * must show a country change that has not timed out, except that LEAVE_SHAKING_FENCE ignores
     * the timeout.
     */
    private int getAlertType(String mcc, NotifyInType type, int status) {
        LogX.d(TAG, "Enter getAlertType.");
        int vSimInfoCode = AlertDataPrepare.getVSimInfoCode(mcc);
        LogX.i(TAG, "IN getVSimInfoCode, vsimCode " + vSimInfoCode);

        CountryChangedInfo info = VSimStatus.getCountryChangedInfo();
        if (info == null || info.isCountryNotChanged(mcc,
            Hive.INST.route(OOBEService.class).agreePrivacy(),
            Hive.INST.route(HomeCountryInfoService.class).getHomeMcc())) {
            alertBehaviorLog.setErrType(ErrorType.MCC_NO_CHANGED);
            return 0;
        }

        boolean isCountryChangedTimeout = (type != NotifyInType.LEAVE_SHAKING_FENCE
                && info.isCountryChangedTimeout());
        if (isCountryChangedTimeout) {
            alertBehaviorLog.setErrType(ErrorType.MCC_CHANGED_TIMEOUT);
            return 0;
        }

        int alertType = 0;
        // Info codes 1 and 2 always allow the alert. Code 3 allows it only for a multi-country MCC
        // with status 102, and otherwise removes the smart notification. Other codes are logged as
        // NO_MASTER.
        switch (vSimInfoCode) {
            case 1:
            case 2:
                alertType = 2;
                break;
            case 3:
                if (Hive.INST.route(VSimUtilService.class).isMultCountry() && status == 102) {
                    alertType = 2;
                } else {
                    LogX.d(TAG, "IN checkAndPrepareVSim, subCard is not in preload, remove notify");
                    NotifyManager.LeaveAfter.dismissSmartNotify();
                    alertBehaviorLog.setErrType(ErrorType.NORMAL_LIMIT_SLAVE);
                }
                break;
            default:
                alertBehaviorLog.setErrType(ErrorType.NO_MASTER);
                break;
        }

        return alertType;
    }

    private void doAlerts(String mcc, RecommendProduct product,
        ArrayList<AvailableServiceData> list, boolean hasAutoExeProduct, boolean autoExeFailFlag) {
        LogX.i(TAG, "Enter doAlerts, mcc: " + mcc);
        // canAlert sets the error type on every refusal, so a bare return here still leaves a
        // reason in the log.
        if (!canAlert(mcc)) {
            LogX.w(TAG, "do NOT alert");
            return;
        }

        LogX.d(TAG, "In doAlerts, forground: " + VSimPackageUtils.isUiForeground());
        // Detection stops before sending when no auto-order product remains or the auto order
        // failed, since nothing else will act on this MCC.
        if (!hasAutoExeProduct || autoExeFailFlag) {
            EventBus.getDefault().post(new StopDetectEvent());
        }
        // The weak count goes up before the opening, foreground and policy checks. A run stopped
        // by those checks therefore still uses up the single weak alert allowed for this MCC.
        alertCache.incAlertTimes(mcc, 2, System.currentTimeMillis());

        if (VSimStatus.isOpening()) {
            LogX.i(TAG, "In doAlerts, vsim is opening, do not alert.");
            alertBehaviorLog.setErrType(ErrorType.OPENING);
            return;
        }

        if (AlertUtils.isVSimEnabled() && VSimPackageUtils.isUiForeground()) {
            LogX.i(TAG, "In doAlerts, app is foreground and is opening or has Enable,"
                    + " do not alert.");
            alertBehaviorLog.setErrType(ErrorType.FOREGROUND);
            return;
        }

        LogX.i(TAG, "isNotifyForOverseaMarketingPolicy judge, intelligent alert.");
        if (StringUtils.isEmpty(mcc)) {
            LogX.i(TAG, "mcc is empty. ");
            return;
        }
        if (!isNotifyForOverseaMarketingPolicy(mcc)) {
            LogX.i(TAG, "intelligent alert: oversea marketing policy not satisfied. ");
            alertBehaviorLog.setErrType(ErrorType.POLICY_SWITCH);
            return;
        }
        LogX.i(TAG, "In doAlerts, call sendNotify. ");
        // The result decides SUCCESS versus CLOUD_NO_SUPPORT_DATA, and the style is stored for the
        // log either way.
        NotifyStyle notifyStyle = IntelligentAlertUtils.sendNotify(list, product, mcc);
        if (notifyStyle != NotifyStyle.Unknown) {
            alertBehaviorLog.setErrType(ErrorType.SUCCESS);
        } else {
            alertBehaviorLog.setErrType(ErrorType.CLOUD_NO_SUPPORT_DATA);
        }
        alertBehaviorLog.setNotifyStyle(notifyStyle);
    }

    /**
     * Returns SUCCESS whenever the switch is off. When it is on: master status gives
     * MASTER_IN_SLOT, and so does strategy 0. Strategy 1 with a missing or failed cache (code not
     * 0) gives SERVICE_NOT_RETRIVED. Strategies 2 or 3 give NORMAL_LIMIT_SLAVE. Any other case,
     * such as strategy 1 with cache code 0, gives SUCCESS.
     */
    private ErrorType getErrorTypeWhileEnabled(AvailableServiceForIntelligent intelligentForm,
                                               boolean vSimEnableFlag) {
        // 智客云卡开关关闭，直接进行通知
        if (!vSimEnableFlag) {
            return ErrorType.SUCCESS;
        }

        AvailableServicesCacheData cacheData = intelligentForm.getCacheData();
        // 已经是主卡，理论上不会通知
        if (AlertUtils.isMasterStatus()) {
            LogX.i(TAG, "current status is master too, do NOT notify");
            return ErrorType.MASTER_IN_SLOT;
        }
        // 使用策略是none，理论上也不会通知
        int strategy = AlertUtils.getCurrStrategyAct();
        if (strategy == 0) {
            LogX.i(TAG, "current strategy is null, do NOT notify");
            return ErrorType.MASTER_IN_SLOT;
        }

        // 判断是预下载则查询cacheData是否查询成功或者可用数据量
        boolean preload = ((cacheData == null || cacheData.getCode() != 0)
                && 1 == strategy);
        if (preload) {
            LogX.e(TAG, "preload status, cacheData is null or query service failed,"
                    + " do NOT notify");
            return ErrorType.SERVICE_NOT_RETRIVED;
        } else if (2 == strategy || 3 == strategy) {
            LogX.e(TAG, "normal or limit status, do NOT notify");
            return ErrorType.NORMAL_LIMIT_SLAVE;
        }

        return ErrorType.SUCCESS;
    }

    /**
     * Each refusal sets an error type on alertBehaviorLog. Call and foreground refusals also
     * repost the fence event while in a shaking fence, so detection retries.
     */
    private boolean canAlert(String mcc) {
        // judge phone call state
        if (Hive.INST.route(ApProxyService.class).getCallState()
            != TelephonyManager.CALL_STATE_IDLE) {
            LogX.w(TAG, "do NOT alerts, call state is ringing");
            alertBehaviorLog.setErrType(ErrorType.CALLING);
            if (ShakingFenceDetectionManager.getInstance().isInShakingFence()) {
                LogX.i(TAG, "post: shaking fence detect event");
                EventBus.getDefault().post(new ShakingFenceDetectEvent());
            }
            return false;
        }

        if (SuperAppHelper.isSuperAppInForeground()) {
            LogX.i(TAG, "Suepr App is Foreground.");
            alertBehaviorLog.setErrType(ErrorType.SUPER_APP_FOREGROUND);
            if (ShakingFenceDetectionManager.getInstance().isInShakingFence()) {
                LogX.i(TAG, "post: shaking fence detect event");
                EventBus.getDefault().post(new ShakingFenceDetectEvent());
            }
            return false;
        }

        // judge vsim state
        int status = Hive.INST.route(VSimCoreService.class).getService().getVSimStatus();
        if (status == 0 || status == 101
                || status == 301
                || status == 302) {
            LogX.d(TAG, "do NOT alerts, invalid vsim state");
            alertBehaviorLog.setErrType(ErrorType.VSIM_STATE_EXP);
            return false;
        }

        // 智客云卡开通时，不允许弹窗和push
        if (status == 203 || status == 204) {
            LogX.d(TAG, "do NOT alerts, Already ordered.");
            alertBehaviorLog.setErrType(ErrorType.NORMAL_LIMIT_SLAVE);
            return false;
        }
        if (!PrivacyUtils.isTravelSwitchOn(false)) {
            LogX.d(TAG, "do NOT alerts, Already ordered.");
            alertBehaviorLog.setErrType(ErrorType.MSG_SWITCH_OFF);
            return false;
        }
        // not alert with same mcc within the interval time
        LastAlertRecord lastAlertRecord = alertCache.getLastAlertRecord();
        // mcc must be non-null here; startAlert returns earlier on an empty MCC. The last-alert
        // record is used when its MCC matches, otherwise the current record. For example, with a
        // 600 s interval and a same-MCC alert 5 minutes ago, 300,000 < 600,000 and the alert is
        // refused.
        if (lastAlertRecord != null && mcc.equals(lastAlertRecord.getLastMcc())) {
            LogX.d(TAG, "last interval time: " + alertCache.getIntervalTime());
            if (System.currentTimeMillis() - lastAlertRecord.getLastTime() <
                alertCache.getIntervalTime() * 1000L) {
                return false;
            }
        } else {
            CurAlertRecord cAlertRecord = alertCache.getCurAlertRecord();
            if (cAlertRecord != null && mcc.equals(cAlertRecord.getCurMcc())) {
                LogX.d(TAG, "cur interval time: " + alertCache.getIntervalTime());
                if (System.currentTimeMillis() - cAlertRecord.getCurTime() <
                    alertCache.getIntervalTime() * 1000L) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Empties all of alertCache: counts, trail, intervals and inhibitions, whatever
     * AlertCache.clear covers.
     */
    void clearAlertCache() {
        LogX.i(TAG, "DEACTIVATE_VSIM, clear alert cache");
        alertCache.clear();
    }

    /**
     * A new-user prompt counts as a weak alert and becomes the last alert MCC, so the interval and
     * weak-count checks then apply to that MCC.
     */
    void saveNewUserAlertTimes(String mcc) {
        LogX.i(TAG, "saveNewUserAlertTimes, mcc: " + mcc);
        alertCache.incAlertTimes(mcc, 2, System.currentTimeMillis());
        alertCache.saveLastAlertMcc(mcc);
    }

    /**
     * Read by IntelligentAlertUtils.sendNotify to get the current trigger type and last MCC.
     */
    private AlertBehaviorLog getAlertBehaviorLog() {
        return alertBehaviorLog;
    }

    /**
     * Needs btn_type and inhibition_type, and inhibition_type must be 1 or 2. Button 1 records an
     * inhibition only when mcc and dialog_show_time are present. Button 0 clears the inhibition
     * for the MCC, and getString yields null when the mcc key is absent. Other button values
     * change nothing.
     */
    void handleAutoExeInhibition(Bundle bundle) {
        if (bundle == null || !bundle.containsKey("btn_type")
                || !bundle.containsKey("inhibition_type")) {
            LogX.e(TAG, "bundle is null or type is null, handleAutoExeInhibition failed");
            return;
        }
        int btnType = bundle.getInt("btn_type", -1);
        int inhibitionType = bundle.getInt("inhibition_type", -1);
        LogX.i(TAG, "handleAutoExeInhibition btn type: " + btnType
                + ", inhibition type: " + inhibitionType);
        // 非法的暂停类型直接返回
        if (inhibitionType != 1
                && inhibitionType != 2) {
            LogX.e(TAG, "invalid inhibition type " + inhibitionType);
            return;
        }

        if (btnType == 1
                && bundle.containsKey("mcc")
                && bundle.containsKey("dialog_show_time")) {
            // 暂停开通，记录信息
            alertCache.updateAutoExeInhibition(inhibitionType,
                    new AutoExeInhibition(
                            bundle.getString("mcc"),
                            bundle.getLong("dialog_show_time"),
                            null));
        } else if (btnType == 0) {
            // 继续开通，清除该mcc的暂停记录
            alertCache.clearAutoExeInhibition(bundle.getString("mcc"));
        }
    }

    /**
     * 是否是海外营销弹窗
     *
     * @param currentMcc 当前的mcc
     * @return boolean 检测结果
     */
    public boolean isNotifyForOverseaMarketingPolicy(String currentMcc) {
        Logger.i(TAG, "isNotifyForOverseaMarketingPolicy, enter: " + currentMcc);
        OverseaMarketingPolicyConfig config = Hive.INST.route(
                ConfigurableService.class).getConfigurable(OverseaMarketingPolicyConfig.class);
        List<OverseaMarketingPolicy> overseaMarketingPolicyList =
                config.getOverseaMarketingPolicyList();
        // An empty or missing policy list allows the notification.
        if (ArrayUtils.isEmpty(overseaMarketingPolicyList)) {
            LogX.i(TAG, "overseaMarketingPolicy list is null, notify. ");
            return true;
        }

        LogX.i(TAG, "overseaMarketingPolicyList: " + overseaMarketingPolicyList.toString());

        // The first matching policy usually decides. Type 0 refuses; type 1 can refuse, or allow
        // when the location's MCC set contains the MCC. A type 1 set miss, or a non-zero type
        // other than 1 after the location switch check, moves on to the next policy. When no
        // policy decides, the method returns true.
        for (OverseaMarketingPolicy overseaMarketingPolicy : overseaMarketingPolicyList) {
            if (overseaMarketingPolicy == null) {
                LogX.i(TAG, "overseaMarketingPolicy is null. ");
                continue;
            }
            LogX.i(TAG, "overseaMarketingPolicy: " + overseaMarketingPolicy.toString());

            List<String> mccs = overseaMarketingPolicy.getMccs();
            if (ArrayUtils.isEmpty(mccs)) {
                LogX.i(TAG, "mccs is empty. ");
                continue;
            }

            if (!mccs.contains(currentMcc)) {
                LogX.i(TAG, "current mcc is not in mcc list. ");
                continue;
            }

            OverseaPolicy overseaPolicy = overseaMarketingPolicy.getPolicyList();
            if (overseaPolicy == null) {
                LogX.i(TAG, "current mcc do not have oversea policy. ");
                continue;
            }

            int switchType = overseaPolicy.getSwitchType();
            if (switchType == 0) {
                LogX.i(TAG, "switch type is 0, do not notify. ");
                return false;
            }

            // 判断手机定位开关和网络定位开关是否打开
            if (!isLocationSwitchOpen()) {
                LogX.i(TAG, "switch is not open, do not notify. ");
                return false;
            }

            if (switchType == 1) {
                LogX.i(TAG, "switch type is 1. ");
                SkytoneLocation skytoneLocation = Hive.INST.route(LocationService.class)
                        .locateWithHms(config.isLocateWithAccurate());
                if (skytoneLocation == null) {
                    LogX.i(TAG, "BDlocation is null, do not notify");
                    return false;
                }

                // 检测是否出国
                String countryCodeCN = "CN";
                // A location country code of CN, compared without regard to case, refuses the
                // notification.
                if (countryCodeCN.equalsIgnoreCase(skytoneLocation.getCountryCode())) {
                    LogX.i(TAG, "locate not out CN, do not notify");
                    return false;
                }

                int radius = overseaPolicy.getLocationRadius();
                LogX.d(TAG, "radius: " + skytoneLocation.getRadius());
                // Location accuracy must not exceed the policy radius. For example, with radius
                // 500 a fix of 800 refuses, while a fix of exactly 500 passes.
                if (skytoneLocation.getRadius() > radius) {
                    LogX.i(TAG, "radius above 1000, do not notify. ");
                    return false;
                }
                if (StringUtils.isEmpty(currentMcc)) {
                    LogX.i(TAG, "current mcc is empty, do not notify. ");
                    return false;
                }

                String countryCodeISO = skytoneLocation.getCountryCode();
                LogX.d(TAG, "countryCodeISO: " + countryCodeISO);
                if (StringUtils.isEmpty(countryCodeISO)) {
                    LogX.i(TAG, "countryCodeISO is empty, do not notify. ");
                    return false;
                }

                IsoMccMapCache isoMccMapCache = IsoMccMapCache.getInstance();
                // The ISO code maps to a set of MCCs. A null set refuses; a set without the MCC
                // leaves the decision to later policies.
                Set<String> mccList = isoMccMapCache.getMccList(countryCodeISO);
                if (mccList == null) {
                    LogX.i(TAG, "mccList is empty, do not notify. ");
                    return false;
                }

                if (mccList.contains(currentMcc)) {
                    LogX.i(TAG, "current mcc is in mcc list, notify");
                    return true;
                } else {
                    continue;
                }
            }
        }

        Logger.i(TAG, "notify. ");
        return true;
    }

    // 判断网络定位开关和网络能力开关是否打开
    private boolean isLocationSwitchOpen() {
        LogX.i(TAG, "isLocationSwitchOpen enter. ");

        // 获取网络定位开关
        boolean locationSwitchOpen = SysUtils
                .checkNetworkLocationSwitchOpened(ContextUtils.getApplicationContext());
        LogX.i(TAG, "Network location switch: " + locationSwitchOpen);

        // 判断手机互联互通开关
        boolean abilitySwitchOn = PrivacyUtils.isNetworkAbilitySwitchOn(false);
        LogX.i(TAG, "Network ability switch: " + abilitySwitchOn);

        if (!locationSwitchOpen || !abilitySwitchOn) {
            return false;
        }
        LogX.i(TAG, "mobile network and gps switch open. ");
        return true;
    }

    /**
     * Static nested holder so that the notification call can read the singleton's behaviour log
     * through the private getter.
     */
    static class IntelligentAlertUtils {
        private IntelligentAlertUtils() {
        }

        /**
         * The trigger type and last MCC come from the shared alertBehaviorLog set by alertPreCheck
         * in this run. The last argument false marks a smart alert, unlike the marketing call.
         * Message 14 with the MCC is sent whatever style comes back, including Unknown.
         */
        private static NotifyStyle sendNotify(ArrayList<AvailableServiceData> list,
                                              RecommendProduct product, String mcc) {
            LogX.i(TAG, "Enter sendNotify ");
            NotifyStyle notifyStyle = SmartAlertExecutor.getInstance().execute(
                    mcc, list, product,
                    IntelligentAlertManager.getInstance().getAlertBehaviorLog().getInType(),
                    IntelligentAlertManager.getInstance().getAlertBehaviorLog().getLastMcc(), false);
            LogX.i(TAG, "sendNotify:" + notifyStyle);

            Bundle intelligentMccBundle = new Bundle();
            intelligentMccBundle.putString("intellige_mcc", mcc);
            Dispatcher.instance().send(14, intelligentMccBundle);
            return notifyStyle;
        }
    }
}
