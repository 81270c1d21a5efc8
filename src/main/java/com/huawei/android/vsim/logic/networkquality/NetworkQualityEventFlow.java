/*
 * Collects network quality data and uploads it on a background thread. Numbered framework events
 * register or remove the phone state and location listeners, depending on whether the device is
 * overseas, privacy is allowed and the VSim manager is not in reject state. QualityDataEvent infos
 * go to NetworkQualityProcessor, which adds them to the NetworkQualityUtils cache. Each upload
 * runs as a task on the single-threaded NetworkQualityExecutor, so saves and uploads are
 * serialized. Uploads are throttled by two stored times: the last report time in VSimSpManager and
 * the last event report time in QualityIndexConfig.
 */
package com.huawei.android.vsim.logic.networkquality;

import android.os.Bundle;

import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.core.VSimStatus;
import com.huawei.android.vsim.logic.networkquality.eventbus.QualityDataEvent;
import com.huawei.hicloud.base.utils.NetworkUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.event.Flow;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.beans.annotation.OnEvent;
import com.huawei.skytone.framework.beans.annotation.OnSubscribe;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.constant.ApConstant;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The running flow for quality.
 * <p>1. cache indexes from eventList to process.</p>
 * <p>2. report server with a interval of 5min.</p>
 * <p>3. Subscribe plmn changes to initiate checking to open or close.</p>
 */
@Bean(age = 300)
public class NetworkQualityEventFlow extends Flow implements Dispatcher.Handler {

    private static final String TAG = "NetworkQualityEventFlow";

    /**
     * Handles quality data only in slave state and only when infos is non-empty. It passes
     * isEventChange false, so the task always saves the infos but uploads only if 5 minutes have
     * passed since the time stored in VSimSpManager.
     */
    @OnSubscribe
    public void onQualityExcuteEvent(QualityDataEvent event) {
        LogX.d(TAG, "onQualityExcuteEvent enter.");
        if (event == null) {
            return;
        }

        if (!VSimManager.isSlaveState()) {
            LogX.d(TAG, "not in slave state. ");
            return;
        }

        List<QualityDataEvent.QualityInfo> infos = event.getInfos();
        if (ArrayUtils.isEmpty(infos)) {
            LogX.e(TAG, "infos is null. ");
            return;
        }
        reportNetworkQualityLog(infos, false, false, -1);
    }

    @Override
    @OnEvent({0, 2, 33, 58, 7, 40, 6, 67})
    public void handleEvent(int what, Bundle bundle) {
        LogX.d(TAG, "event: " + what);
        switch (what) {
            case 0:
                processStateChange(bundle);
                // falls through to the init check
            case 6:
            case 40:
            case 58:
                processInitCheck();
                break;
            case 67:
                processCardStateChange(bundle);
                break;
            // The cache is cleared only when mcc equals "460" and the ischangemcc flag is true.
            // The init check runs in both cases.
            case 7:
                String mcc = bundle.getString("mcc");
                boolean isMccChanged = bundle.getBoolean("ischangemcc", false);
                if (StringUtils.equals(mcc, "460") && isMccChanged) {
                    Logger.i(TAG, "In china and mcc change. clear cache");
                    NetworkQualityUtils.clearCache();
                }
                processInitCheck();
                break;
            // Events 2 and 33 start the throttled upload path for a network change. That path
            // uploads only while VSim is disabled.
            case 2:
            case 33:
                reportLogOnNetworkChange();
                break;
            default:
                break;
        }
    }

    /**
     * Registers the listeners only when all three conditions hold: overseas, privacy allowed and
     * not rejecting. If any one fails, every listener is removed. This makes the check idempotent,
     * so repeated events just re-apply the current state.
     */
    private void processInitCheck() {
        Logger.i(TAG, "processInitCheck");
        // 国内版本不注册监听器
        if (!VSimStatus.isOverseas() || !PrivacyUtils.isAllowPrivacy() ||
            VSimManager.getInstance().isRejectState()) {
            Logger.d(TAG, "remove signal and location listeners");
            removeAllListeners();
            return;
        }
        Logger.i(TAG, "initNetworkQuality");
        initNetworkQuality();
    }

    /**
     * Registers the phone state listener through VSimCoreService, then starts the collector.
     * Reject state is checked again here, so this method also holds the rule when called on its
     * own.
     */
    private static void initNetworkQuality() {
        Logger.d(TAG, "addPhoneStateListener");
        if (VSimManager.getInstance().isRejectState()) {
            Logger.d(TAG, "current state: reject");
            return;
        }
        Hive.INST.route(VSimCoreService.class).registerPhoneStateListener();
        NetworkQualityCollector.getInstance().initNetworkQualityCollect();
    }

    /**
     * Undoes both registrations made by initNetworkQuality: the phone state listener and the
     * collector's location listener.
     */
    private static void removeAllListeners() {
        Logger.d(TAG, "removeAllListener");
        Hive.INST.route(VSimCoreService.class).unregisterPhoneStateListener();
        NetworkQualityCollector.getInstance().unregisterLocationListener();
    }

    /**
     * VSIM状态变化的处理逻辑
     *
     * @param bundle
     *            参数
     */
    private void processStateChange(Bundle bundle) {
        if (bundle == null) {
            Logger.e(TAG, "NetworkQualityEventFlow error ,bundle is null!");
            return;
        }
        // A missing "vsimstatus" key yields -1, which matches neither status below. The VSIM
        // cleanup still runs in that case.
        int vsimStatus = bundle.getInt("vsimstatus", -1);
        Logger.i(TAG, "VSim state change:" + vsimStatus);
        // For status 101 or 102, reportOpenVSim is persisted as false through a saveConfigurable
        // callback that edits QualityIndexConfig.
        if (vsimStatus == 101
            || vsimStatus == 102) {
            Hive.INST.route(ConfigurableService.class)
                    .saveConfigurable(QualityIndexConfig.class, new SaveAction() {
                        @Override
                        public void onSaveAction(IConfigurable configurable) {
                            disableReportOpenVSim((QualityIndexConfig) configurable);
                        }

                        public void disableReportOpenVSim(QualityIndexConfig config) {
                            config.setReportOpenVSim(false);
                        }
                    });
        }

        // Cleanup runs for every non-null bundle, whatever the status value.
        NetworkQualityCollector.getInstance().cleanVSIMInvalidData();
    }

    private void processCardStateChange(Bundle bundle){
        // A null bundle skips the cleanup entirely, not just the log line.
        if (bundle != null) {
            Logger.i(TAG, "processCardStateChange:"+bundle.getInt(ApConstant.SLOT_KEY, -1));
            NetworkQualityCollector.getInstance().cleanInvalidData();
        }
    }

    private void reportLogOnNetworkChange() {
        Logger.d(TAG, "reportLogOnNetworkChange start");
        // While VSim is enabled, nothing is uploaded on network change and the cache is left for
        // later.
        if (Hive.INST.route(VSimUtilService.class).isVSimEnabled()) {
            Logger.d(TAG, "slave or master network");
            return;
        }

        // Takes a snapshot of the cache so that its size can be read once. The executor task reads
        // the cache again later.
        List<QualityIndex> cacheQualityList = new ArrayList<>(
                        NetworkQualityUtils.getCache());

        if (ArrayUtils.isEmpty(cacheQualityList)) {
            Logger.d(TAG, "QualityIndexConfig data is empty");
            return;
        }

        int num = cacheQualityList.size();
        long time = System.currentTimeMillis() - NetworkQualityUtils.getLastReportTimeOnEvent();

        // Continues if the cache holds at least 20 entries or at least 5 minutes have passed since
        // the last event report. For example, 12 entries after 4 minutes returns here; 12 entries
        // after 6 minutes, or 25 entries after 1 minute, goes on.
        if (cacheQualityList.size() < 20 && time < 300000L) {
            Logger.d(TAG, "num is less than REPORT_MIN_NUM and time less than 5 min");
            return;
        }

        // Wi-Fi is checked first and uploads with no SIM accounting. Mobile data uploads only when
        // NetworkQualityUtils allows it. In that case it passes the snapshot size so the SIM
        // counter in the config can be increased.
        if (NetworkUtils.isWifiConnected(ContextUtils.getApplicationContext())) {
            Logger.d(TAG, "wifi network");
            reportNetworkQualityLog(null, true,false, -1);
        } else if (NetworkUtils.isMobileConnected(ContextUtils.getApplicationContext())
                && NetworkQualityUtils.isAllowUploadInSimNetwork()) {
            Logger.d(TAG, "hard card network, report log");
            reportNetworkQualityLog(null, true, true, num);
        }
    }

    /**
     * 质差日志上报
     */
    private void reportNetworkQualityLog(
            final List<QualityDataEvent.QualityInfo> infos, final boolean isEventChange, final boolean isSimNetwork,
            final int simReportNum) {
        // Runs on the single-threaded executor, so this task never overlaps another save or
        // upload.
        Logger.d(TAG, "report log immediately");
        NetworkQualityExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                if (!ArrayUtils.isEmpty(infos)) {
                    NetworkQualityProcessor.getInstance().saveQualityInfos(infos);
                }

                long currentTime = System.currentTimeMillis();
                // The 5-minute gate applies only to calls that are not event calls. Event calls
                // were already throttled by reportLogOnNetworkChange.
                if (!isEventChange) {
                    long interval = currentTime - VSimSpManager.getInstance()
                            .getLastReportQualityTime();
                    LogX.i(TAG, "interval time: " + interval);

                    // For example, if the last report was 200000 ms ago, the saved infos stay
                    // cached and no upload happens.
                    if (interval < 300000L) {
                        LogX.d(TAG, "not over interval time.");
                        return;
                    }
                }

                // On failure the stored report time is left unchanged, so the next call is not
                // blocked by the interval. The processor also returns true when it has nothing to
                // send, and that case records the time.
                if (!NetworkQualityProcessor.getInstance().reportQualityInfos()) {
                    Logger.e(TAG, "report fail");
                    return;
                }

                // Both kinds of call record this time. Only event calls also update
                // QualityIndexConfig below.
                VSimSpManager.getInstance().setLastReportQualityTime(currentTime);
                if (!isEventChange) {
                    Logger.i(TAG, "report log is not in eventChange");
                    return;
                }

                Hive.INST.route(ConfigurableService.class)
                        .saveConfigurable(QualityIndexConfig.class, new SaveAction() {
                            @Override
                            public void onSaveAction(IConfigurable configurable) {
                                updateReportStats((QualityIndexConfig) configurable);
                            }

                            public void updateReportStats(QualityIndexConfig config) {
                                if (isSimNetwork) {
                                    // -1 marks that no upload has yet happened on the SIM network.
                                    // The first such upload stores its time, and later uploads
                                    // keep it.
                                    if (config.getSimLastTime() == -1) {
                                        Logger.i(TAG, "report in sim network firstly");
                                        config.setSimLastTime(currentTime);
                                    }

                                    // Adds the snapshot size to the running total. For example, 5
                                    // before and num 20 gives 25.
                                    config.setSimReportNum(config.getSimReportNum() + simReportNum);
                                }

                                // This time is what getLastReportTimeOnEvent reads in the next
                                // throttle check in reportLogOnNetworkChange.
                                config.setLastReportTimeOnEvent(currentTime);
                            }
                        });
            }
        });
    }
}
