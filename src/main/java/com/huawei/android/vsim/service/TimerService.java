/*
 * Runs each time an intent reaches this IntentService and decides, from the current VSim status,
 * whether a network scan or a related VSim event is needed. The intent's content is not read, and
 * airplane mode stops the work at once. In the master states it either asks VSimManager to sync
 * the slave, re-enables the master when the VSim carrier is excluded, or turns VSim data off and
 * scans. In the slave registered state it scans unless the hard card and soft card share one
 * country; a scan started while mobile data is connected only sets a flag, which the slave path
 * clears before it scans.
 */
package com.huawei.android.vsim.service;

import android.app.IntentService;
import android.content.Intent;

import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.logic.slaveabnormal.utils.SwitchCardUtils;
import com.huawei.android.vsim.model.VSimInfo;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.model.vsim.Plmn;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.sysapi.SysApiService;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.service.vsim.VSimInterfaceService;
import com.huawei.skytone.service.vsim.VSimUtilService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * <p/>
 * 定时服务
 */
public final class TimerService extends IntentService {

    private static final String TAG = "TimerService";

    /**
     * 双卡时的扫网间隔：6分钟
     */
    public static final long MASTER_SCAN_INTERNAL = 360000L;

    /**
     * 互锁扫网间隔：3分钟
     */
    public static final long SLAVE_SCAN_INTERNAL = 180000L;

    /**
     * 弹窗间隔：2秒
     */
    public static final long DIALOG_INTERNAL = 2000L;

    public static final int TYPE_SCAN = 0;

    /**
     * 定时弹窗
     */
    public static final int TYPE_DIALOG = 1;

    /**
     * 请求类型标志, 表明定时器是用于扫网还是用于弹窗
     */
    public static final String REQUEST_TYPE = "request_type";

    /**
     * needScanNetworkInSlave skips the scan only when each MCC check yields exactly this many
     * countries.
     */
    private static final int SINGLE_COUNTRY = 1;

    private static final int SINGLE_CARRIER = 1;

    public TimerService() {
        // The name passed to IntentService labels its worker thread, on which onHandleIntent runs
        // one intent at a time.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogX.d(TAG, "timer event");
        if (Hive.INST.route(SysApiService.class).isAirModeOn()) {
            LogX.w(TAG, "air plane mode, ignore");
            return;
        }
        // Master is tested first, so a status counted as master never takes the slave path; any
        // other status does nothing.
        if (isMasterState()) {
            scanNetworkInMaster();
        } else if (isSlaveRegisterState()) {
            scanNetworkInSlave();
        }
    }

    private boolean isMasterState() {
        // Statuses 103, 104 and 305 count as master state, and the status is read fresh on each
        // call.
        int vsimStatus = Hive.INST.route(VSimCoreService.class).getService().getVSimStatus();
        LogX.i(TAG, "isMasterState: " + vsimStatus);

        /**
         * 双卡扫网状态
         */
        return (vsimStatus == 104 || vsimStatus == 103
            || vsimStatus == 305);
    }

    private boolean isSlaveRegisterState() {
        int vsimStatus = Hive.INST.route(VSimCoreService.class).getService().getVSimStatus();
        LogX.i(TAG, "isSlaveRegisterState: " + vsimStatus);

        /**
         * 注册状态
         */
        return (vsimStatus == 201);
    }

    private void scanNetworkInMaster() {

        /**
         * 网络已连接
         */
        if (Hive.INST.route(SysApiService.class).isNetworkConnected()) {
            // With a network connection, a non-empty PLMN set leads to a SYNC_SLAVE event instead
            // of a scan, while a null or empty set falls through to doScanNetwork.
            Set<String> allPlmnSet = Hive.INST.route(VSimInterfaceService.class).getAllPlmnSet();
            if (allPlmnSet != null && !allPlmnSet.isEmpty()) {
                Event event = new Event(Event.TYPE.SYNC_SLAVE, null);
                VSimManager.getInstance().handleEventAsync(event);
            } else {
                doScanNetwork();
            }
        } else {
            String vsimPlmn = Hive.INST.route(VSimUtilService.class).getVSimPlmn(true);
            // Without a network but with a VSim PLMN, the only action is re-enabling the master
            // when that PLMN is excluded by MCC or by PLMN; otherwise nothing happens this round.
            if (!StringUtils.isEmpty(vsimPlmn)) {

                /**
                 * Network is not connected.
                 * If the current carrier matches the exclude list,
                 * re-enable the master.
                 */
                boolean isExcludedByCountry = Hive.INST.route(VSimUtilService.class).isPlmnMatchExcludeMcc(vsimPlmn);
                boolean isExcludedByPlmn = Hive.INST.route(VSimUtilService.class).isPlmnMatchExcludePlmn(vsimPlmn);
                if (isExcludedByCountry || isExcludedByPlmn) {
                    VSimManager.getInstance().handleEventAsync(
                        new Event(Event.TYPE.REENABLE_MASTER,
                            Hive.INST.route(VSimUtilService.class).createEnableReason("206")));
                }
            } else {
                doScanNetwork();
            }
        }
    }

    /**
     * 扫网前关闭VSim数据
     */
    private void doScanNetwork() {

        /**
         * 已连接移动网络
         */
        if (Hive.INST.route(SysApiService.class).isMobileConnected()) {

            /**
             * 设置vsimData为false
             */
            Hive.INST.route(ApProxyService.class)
                .setVSimData(false);
            // With mobile data connected, the scan is not started here. The flag is stored through
            // VSimSpManager and cleared again in scanNetworkInSlave.
            VSimSpManager.getInstance().setScanFlag();
        } else {

            /**
             * 未连接移动网络时关闭VSim数据并直接扫网
             */
            Hive.INST.route(ApProxyService.class)
                .setVSimData(false);
            Hive.INST.route(ApProxyService.class)
                .getVsimAvailableNetworks();
        }
    }

    private void scanNetworkInSlave() {
        if (!needScanNetworkInSlave()) {
            LogX.i(TAG, "scanNetworkInSlave, do not scan Networks.");
            return;
        } else {
            // The scan flag is cleared only when a scan is about to start; a skipped scan leaves
            // it set.
            VSimSpManager.getInstance().clearScanFlag();
        }

        Hive.INST.route(ApProxyService.class)
            .getVsimAvailableNetworks();
    }

    /**
     * 判断是否需要进行扫网，如果硬卡与软卡同国时不需要扫网
     */
    private boolean needScanNetworkInSlave() {
        // Each check that cannot show a single shared country returns true. Example: mccModels
        // holds one entry, all hard PLMNs map to one MCC, and the soft card's include list has a
        // PLMN with that MCC, so the method returns false and no scan runs.
        ArrayList mccModels = SwitchCardUtils.getMccModels();
        LogX.i(TAG, "needScanNetworkInSlave, mccModels size: " + mccModels.size());

        if (mccModels.size() != SINGLE_COUNTRY) {
            return true;
        }

        Set<String> hardSimPlmnSet = Hive.INST.route(VSimUtilService.class).getHardSimPlmnSet(false);
        if (hardSimPlmnSet.isEmpty()) {
            LogX.i(TAG, "needScanNetworkInSlave, hardSimPlmn is empty.");
            return true;
        }

        /**
         * 是否存在多个MCC
         */
        Set<String> hardMccs = new HashSet<>();
        // PLMNs whose MCC resolves to null are left out, so they do not count toward the
        // one-country test.
        for (String hardPlmn : hardSimPlmnSet) {
            Plmn plmn = new Plmn(hardPlmn, Hive.INST.route(VSimUtilService.class).getPlmnMcc(hardPlmn));
            if (plmn.getMcc() != null) {
                hardMccs.add(plmn.getMcc());
            }
        }

        if (hardMccs.size() != SINGLE_COUNTRY) {
            LogX.i(TAG, "needScanNetworkInSlave, hardMccs is not in the same country.");
            return true;
        }

        Set<String> softMccs = getSoftCardMcc();
        if (softMccs.isEmpty()) {
            LogX.i(TAG, "needScanNetworkInSlave, softMccs is empty.");
            return true;
        }

        /**
         * 硬卡MCC与软卡MCC相同时不需要扫网
         */
        for (String hardMcc : hardMccs) {
            if (softMccs.contains(hardMcc)) {
                LogX.i(TAG, "needScanNetworkInSlave, hardMcc is same with softMcc.");
                return false;
            }
        }

        LogX.i(TAG, "needScanNetworkInSlave, end.");

        return true;
    }

    private Set<String> getSoftCardMcc() {
        VSimInfo vsimInfo = Hive.INST.route(TaInterfaceService.class).getVSimInfo(2);
        Set<String> softMccs = new HashSet<>();
        if (vsimInfo == null) {
            return softMccs;
        }

        // The include string is split on commas and each PLMN is mapped to its MCC, with
        // duplicates collapsing in the set. A null VSimInfo gives an empty set, which makes the
        // caller scan.
        for (String softPlmn : vsimInfo.getInclude().split(",")) {
            softMccs.add(Hive.INST.route(VSimUtilService.class).getPlmnMcc(softPlmn));
        }
        return softMccs;
    }
}
