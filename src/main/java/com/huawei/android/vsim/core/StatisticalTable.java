/*
 * Collects statistics on a dedicated HandlerThread: the public methods only post messages to
 * mAsyncHandler, and handleMessage does the work off the caller's thread. Version and wifi
 * requests are debounced by dropping any pending message of the same kind before posting a delayed
 * one. Resident-network records are posted at once, and every one of them is handled. The version
 * task compares stored and installed package versions and saves the installed ones after reporting
 * a change. The resident-network task records the network and, guarded by a saved config flag,
 * reports a one-time first-resident quality event.
 */
package com.huawei.android.vsim.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.huawei.android.vsim.behaviour.LogEjector;
import com.huawei.android.vsim.behaviour.record.DetailRecorder;
import com.huawei.android.vsim.behaviour.record.OrderPrepareRecorder;
import com.huawei.android.vsim.behaviour.record.OverseaRecorder;
import com.huawei.android.vsim.behaviour.type.ResidentNetWork;
import com.huawei.android.vsim.logic.networkquality.NetworkQualityUtils;
import com.huawei.android.vsim.logic.networkquality.QualityIndexConfig;
import com.huawei.android.vsim.logic.networkquality.eventbus.QualityDataEvent;
import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.framework.utils.PackageUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.homecountryinfo.HomeCountryInfoService;
import com.huawei.skytone.support.behaviorlog.BehaviorLogFactory;

import java.util.ArrayList;
import java.util.List;

/**
 *流水统计表 
 */
public final class StatisticalTable implements Handler.Callback {
    private static final String TAG = "StatisticalTable";
    private static final int MSG_STATIST_VERSION_INFO = 0;
    private static final int MSG_BEHAVIOUR_RESIDENT_NETWORK = 1;
    private static final int MSG_STATIST_WIFI_STATE = 2;
    /**
     * 2 * 60 * 1000 = 120000 ms, the delay used by onStatistVersionInfoDelay.
     */
    private static final long DELAY = 2 * 60 * 1000;
    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built instance.
     */
    private static volatile StatisticalTable sInstance = null;
    private HandlerThread mAsyncThread = null;
    private Handler mAsyncHandler = null;
    
    private StatisticalTable() {
        // The second argument is the thread priority; the thread lives as long as the singleton.
        mAsyncThread = new HandlerThread("StatisticalTable", 5);
        mAsyncThread.start();
        // getLooper waits until the started thread has its looper and returns null only if the
        // thread is not alive, in which case mAsyncHandler stays null.
        if (mAsyncThread.getLooper() != null) {
            mAsyncHandler = new Handler(mAsyncThread.getLooper(), this);
        }
    }
    
    public static StatisticalTable getInstance() {
        // The unlocked first check avoids synchronizing once the instance exists; the second check
        // inside the lock stops two racing callers from each creating a thread.
        if (sInstance == null) {
            synchronized (StatisticalTable.class) {
                if (sInstance == null) {
                    sInstance = new StatisticalTable();
                }
            }
        }
        
        return sInstance;
    }

    /**
     * 统计流水发送版本信息
     */
    public void onStatistVersionInfo() {
        LogX.i(TAG, "onStatistVersionInfo");
        // Removing the pending message debounces: repeated calls within 200 ms collapse into one
        // version check that runs 200 ms after the last call.
        mAsyncHandler.removeMessages(MSG_STATIST_VERSION_INFO);
        mAsyncHandler.sendEmptyMessageDelayed(MSG_STATIST_VERSION_INFO, 200);
    }

    /**
     * 统计流水发送版本信息（延迟）
     */
    public void onStatistVersionInfoDelay() {
        LogX.i(TAG, "onStatistVersionInfo");
        // Same debounce with a 120000 ms delay; both methods share one message code, so either one
        // replaces a check pending from the other.
        mAsyncHandler.removeMessages(MSG_STATIST_VERSION_INFO);
        mAsyncHandler.sendEmptyMessageDelayed(MSG_STATIST_VERSION_INFO, DELAY);
    }

    /**
     * 统计WiFiAp的切换
     */
    public void onStatisticalWifiState() {
        LogX.i(TAG, "onStatisticalWifiState");
        mAsyncHandler.removeMessages(MSG_STATIST_WIFI_STATE);
        // Debounced like the version check, with a 400 ms delay.
        mAsyncHandler.sendEmptyMessageDelayed(MSG_STATIST_WIFI_STATE, 400);
    }

    /**
     * 记录驻留网络
     * @param resNet 驻留网络信息
     */
    public void recordResidentNetWork(ResidentNetWork resNet) {
        // Null records are dropped here; non-null ones are not debounced, so each call is
        // processed.
        if (null == resNet) {
            return;
        }

        Message.obtain(mAsyncHandler, MSG_BEHAVIOUR_RESIDENT_NETWORK, resNet).sendToTarget();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_STATIST_VERSION_INFO) {
            onProcessStatistVersion();
            return true;
        }

        if (msg.what == MSG_BEHAVIOUR_RESIDENT_NETWORK) {
            final ResidentNetWork resNet = ClassCastUtils.cast(msg.obj, ResidentNetWork.class);
            onRecordResidentNetWork(resNet);
            // The first-resident report goes out only while the flag in QualityIndexConfig is
            // still false, the record is non-null and VSimManager reports a slave serving state;
            // the flag is saved as true before the events are posted.
            boolean isReportFirstResident = Hive.INST.route(ConfigurableService.class)
                    .getConfigurable(QualityIndexConfig.class).isReportOpenVSim();

            if (resNet != null && (!isReportFirstResident) && VSimManager.isSlaveServingState()) {
                LogX.i(TAG, "report fisrt resident.");
                Hive.INST.route(ConfigurableService.class).saveConfigurable(QualityIndexConfig.class,
                    new SaveAction() {
                    /**
                     * 保存action
                     *
                     * @param configurable 配置模块
                     */
                    @Override
                    public void onSaveAction(IConfigurable configurable) {
                        markReportOpenVSim((QualityIndexConfig) configurable);
                    }

                    public void markReportOpenVSim(QualityIndexConfig config) {
                        config.setReportOpenVSim(true);
                        LogX.i(TAG, "report fisrt resident, set true");
                    }
                });

                List<QualityDataEvent.QualityInfo> qualityInfoList = new ArrayList<>();
                long switchOnTimeStamp = Hive.INST.route(ConfigurableService.class)
                        .getConfigurable(QualityIndexConfig.class).getSwitchOnTime();
                // The item with code 7 carries whole seconds since the stored switch-on time; for
                // example, now 1,000,000 ms and switch-on 880,000 ms gives 120000 / 1000 = "120".
                qualityInfoList.add(new QualityDataEvent.QualityInfo(7, String.valueOf((System.currentTimeMillis() - switchOnTimeStamp) / 1000)));
                // The item with code 1 is "1,0" when the record's result is 0 and "1,4" for any
                // other result.
                String s = "1," + (resNet.getResult() == 0 ? 0 : 4);
                qualityInfoList.add(new QualityDataEvent.QualityInfo(1, s));

                NetworkQualityUtils.postQualityEvent(qualityInfoList);
            }

            // Whether or not the first-resident branch ran, each resident message also posts the
            // current network info with code 2 when that info is non-empty.
            String moduleInfo = NetworkQualityUtils.getNetworkInfo();
            if (!StringUtils.isEmpty(moduleInfo)) {
                NetworkQualityUtils.postQualityEvent(2, moduleInfo);
            }
            return true;
        }
        if (msg.what == MSG_STATIST_WIFI_STATE) {
            reportWifiApState();
        }

        return false;
    }

    private void reportWifiApState() {
        LogX.d(TAG, "reportWifiApState");
        // Calls overseaApState once for each hard-SIM PLMN whose MCC differs from the home MCC, so
        // two foreign PLMNs give two calls; PLMNs with an empty MCC are skipped.
        for (String plmn : VSimUtils.getHardSimPlmnSet(true)) {
            String mcc = VSimUtils.getMccFromPlmn(plmn);
            if (StringUtils.isEmpty(mcc)) {
                continue;
            }

            // 驻留在国外
            if (! Hive.INST.route(HomeCountryInfoService.class).getHomeMcc().equals(mcc)) {
                OverseaRecorder.overseaApState();
            }
        }
    }

    private void onRecordResidentNetWork(ResidentNetWork netWork) {
        if (null == netWork) {
            return;
        }
        
        OrderPrepareRecorder.onResidentNet(netWork.getResult(), netWork.getPlmn(), netWork.getMcc(),
                netWork.getSubId(), netWork.getReason(), netWork.getWhen(), netWork.getRemark(),
                netWork.getCostTime(), netWork.getIsInclude(), netWork.getErrid(),
                netWork.isDelayScanNet(), netWork.getOptimizeResult());
    }
    
    private void onProcessStatistVersion() {
        LogX.i(TAG, "onProcessStatistVersion");
        String serviceVersion = VSimSpManager.getInstance().getServiceVersion();
        String uiVersion = VSimSpManager.getInstance().getHiSkytoneVersion();
        String currUiVersion = PackageUtils.getPackageVersion("com.huawei.hiskytone");
        String currServiceVersion = PackageUtils.getPackageVersion("com.huawei.skytone");
        // Base info is refreshed on every version check, whether or not the version changed.
        LogEjector.getInstance().refreshBaseInfo();
        BehaviorLogFactory.getInstance().refreshBaseInfo();
        // Starts as changed. An empty stored service or UI version counts as a change, and so does
        // a non-empty installed version that differs from the stored one; an empty installed
        // version never counts as differing.
        boolean isVersionChanged = true;
        if (StringUtils.isEmpty(serviceVersion) || StringUtils.isEmpty(uiVersion)) {
            LogX.i(TAG, "srvVersion is empty or uiVersion is empty !");
        } else if (((! StringUtils.isEmpty(currUiVersion)) && (! currUiVersion.equals(uiVersion)))
                || ((! StringUtils.isEmpty(currServiceVersion)) && (! currServiceVersion.equals(serviceVersion)))) {
            LogX.i(TAG, "version change !");
        } else {
            isVersionChanged = false;
        }
        
        // Saving the installed versions makes the next check compare against them, so the same
        // change is reported only once.
        if (isVersionChanged) {
            DetailRecorder.versionStatus(currUiVersion, currServiceVersion, "");
            VSimSpManager.getInstance().setServiceVersion(currServiceVersion);
            VSimSpManager.getInstance().setHiSkytoneVersion(currUiVersion);
        }
    }
}
