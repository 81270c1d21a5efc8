/*
 * Base class for the virtual-SIM state machine. Each concrete state implements handleEvent,
 * getVSimStatus and getName, and reuses these helpers to enable the master or slave card, react to
 * scan and registration results, handle timers, report traffic and switch the service off. Control
 * passes through a StateContext: helpers call setState on it to move between StateManager states,
 * and the outcome of VSimManager, TA-service and VSimSpManager calls picks the next state.
 * Persistent markers live in VSimSpManager and are read and cleared across several methods: DH
 * renegotiation flags, the saved scan plmn set and its time, and master reset counts. Online
 * reporting keeps a per-instance retry counter that notifyDeviceOnline resets and
 * retryDeviceOnline decrements.
 */
package com.huawei.android.vsim.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.android.internal.telephony.OperatorInfo;
import com.huawei.android.vsim.alert.utils.AlertUtils;
import com.huawei.android.vsim.behaviour.record.OrderExecuteRecorder;
import com.huawei.android.vsim.behaviour.record.OrderPrepareRecorder;
import com.huawei.android.vsim.behaviour.type.ResidentNetWork;
import com.huawei.android.vsim.dualcardmgr.DualCardManageInfo;
import com.huawei.android.vsim.interfaces.message.GetStrategyReq;
import com.huawei.android.vsim.interfaces.message.VSimResponse;
import com.huawei.android.vsim.interfaces.model.strategy.Strategy;
import com.huawei.android.vsim.interfaces.model.traffic.Traffic;
import com.huawei.android.vsim.interfaces.model.traffic.report.ReportPolicy;
import com.huawei.android.vsim.interfaces.model.traffic.report.ReportTraffic;
import com.huawei.android.vsim.interfaces.srv.RetryInterfaceManager;
import com.huawei.android.vsim.interfaces.srv.ServerInterface;
import com.huawei.android.vsim.logic.freetrial.FreeTrialManager;
import com.huawei.android.vsim.logic.networkquality.NetworkQualityUtils;
import com.huawei.android.vsim.logic.slaveabnormal.flow.SlaveHealthStateMgr;
import com.huawei.android.vsim.logic.slaveabnormal.utils.SwitchCardUtils;
import com.huawei.android.vsim.model.ReportTrafficInfo;
import com.huawei.android.vsim.model.VSimInfo;
import com.huawei.android.vsim.qos.ConnectStatusTester;
import com.huawei.android.vsim.service.TimerService;
import com.huawei.android.vsim.state.optimize.SlaveAbnormalOptimize;
import com.huawei.android.vsim.ui.alert.renewal.RenewalStateMgr;
import com.huawei.android.vsim.ui.alert.resident.ResidentSpManager;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.base.sp.invalidsim.InvalidVSim;
import com.huawei.skytone.base.sp.invalidsim.VSimSpInvalidSimMgr;
import com.huawei.skytone.base.timer.VSimCommonTimer;
import com.huawei.skytone.base.utils.PlmnUtils;
import com.huawei.skytone.base.utils.SecureUtils;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.model.constant.ApConstant;
import com.huawei.skytone.model.constant.VSimConstant;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.scaffold.log.model.behaviour.order.prepare.OptimizeResult;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.area.AreaStateService;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.region.RegionService;
import com.huawei.skytone.service.sysapi.SysApiService;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.service.ta.TaVersionService;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.service.vsim.VSimInterfaceService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.slaveabnormaloptimize.SlaveAbnormalOptimizeConfig;
import com.huawei.skytone.support.constant.SupportConstant;
import com.huawei.skytone.support.data.cache.HVerCache;
import com.huawei.skytone.support.notify.NotifyManager;
import com.huawei.skytone.support.switchcenter.UserAgreementPrivacySwitch;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;
import com.huawei.skytone.support.utils.resident.ResidentUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses share the two instance fields below, oldState and mLeftTimes, so each state object
 * keeps its own online-retry counter.
 */
public abstract class State {
    private static final String TAG = "State";

    /**
     * Default for integer bundle keys that are absent, such as subId and cardType, and the value
     * written to VSimStatus to mark that no card is expected in modem 1.
     */
    protected static final int INVALID_VALUE = -1;

    /**
     * resetMasterVSim compares the stored count with <=, so a stored count of 2 still allows one
     * more re-registration attempt.
     */
    protected static final int MAX_RESET_NUM = 2;

    /**
     * A PS failure re-enables the slave only while the stored PS reset count is below this value,
     * and this value is then written back as the new count, so at most one retry happens until the
     * count is reset elsewhere.
     */
    protected static final int PS_RETRY_NUM = 1;

    protected static final int UE_RETRY_NUM = 1;

    /**
     * swapHardCard compares its vsimType argument with this value to choose the master-card path.
     */
    protected static final int VSIM_TYPE = 1;

    /**
     * Value 1 is the only one that enableSlaveVSim turns into true for
     * VSimManager.enableSlaveVSim; handleSlaveModemError also uses it to resync the slave after an
     * enable-card error.
     */
    protected static final int ENABLE_SLAVE_TYPE_MASTER = 1;

    /**
     * With this type, a slave enable-card error falls back to enabling the master, and the slave
     * is deleted only once the master is up.
     */
    protected static final int ENABLE_SLAVE_TYPE_SLAVE = 2;

    /**
     * With this type, a slave enable-card error just deletes the slave card.
     */
    protected static final int ENABLE_SLAVE_TYPE_CLOSE = 0;

    /**
     * Sleep in milliseconds before each repeated online report. handleOnlineEvent skips it for the
     * first attempt.
     */
    private static final int ONLINE_RETRY_INTERVAL = 2000;

    // 代表SIM状态未知
    public static final int SYNC_VSIM_UNKNOWN = 0;

    // 代表SIM在飞行模式下切换为其他状态
    public static final int SYNC_VSIM_AIRPLANE = 1;

    // 代表SIM缺卡
    public static final int SYNC_VSIM_ABSENT = 2;

    /**
     * Starting value of mLeftTimes. handleOnlineEvent uses equality with it to detect the first
     * attempt, and the recorded retry count is this value minus mLeftTimes.
     */
    private static final int MAX_ONLINE_RETRY_TIMES = 100;

    /**
     * Serves both as the modem index passed to getModemSlotId and as the slave type value 2
     * compared in swapHardCard and passed to getStrategy.
     */
    private static final int MODEM_2 = 2;

    private static final int INVALID_SLOT_ID = -1;

    // 有自动上网订单时扫描网络的时间间隔
    public static final long AUTO_EXEC_MASTER_SCAN_INTERNAL = 3 * 60 * 1000L;

    /**
     * Only exposed through getOldState and setOldState; nothing in this class reads it.
     */
    private State oldState = null;

    /**
     * Online report retries still allowed. notifyDeviceOnline sets it to 100, retryDeviceOnline
     * decrements it before each queued retry, and it stops retrying at 0.
     */
    private int mLeftTimes = 0;

    /**
     * Enables the master card and returns the raw VSimManager result. On success it moves to
     * MASTER_REGISTER_STATE, schedules a delayed periodic scan and clears any pending master DH
     * flag. On an enable-card error it marks the master key for renegotiation and renegotiates at
     * once; that ends in enableMasterInDH, which does not renegotiate again. Other results change
     * no state here.
     */
    protected int enableMasterVSim(StateContext context, String reason, HashSet<String> plmnSet, boolean needNotify,
                                   boolean needSyncStrategy, String enableVsimReason) {
        LogX.i(TAG, "enableMasterVSim begin. slave switch: " + needNotify);
        if (needNotify) {
            // Refreshing TA traffic and marking the auto order failed happen before the switch, so
            // usage is taken while the slave is still the active card.
            TrafficMgr.updateTaTraffic(false); // 切换前刷新traffic
            AutoOrderRunner.getInstance().autoExecuteFail(VSimConstant.AutoExecFail.UNKNOWN_ERROR.value());
        }

        int result = VSimManager.getInstance().enableMasterVSim(reason, plmnSet, needSyncStrategy, enableVsimReason);
        if (result == ApConstant.EnableResult.VSIM_ENABLE_RESULT_SUCCESS.getValue()) {
            context.setState(StateManager.MASTER_REGISTER_STATE);
            // 360000 ms is 6 minutes; it becomes 3 minutes when an auto order exists. No alarm is
            // added if one already exists.
            scanNetworkLater(360000L);
            clearMasterDhFlag();
        } else if (result == ApConstant.EnableResult.VSIM_ENABLE_RESULT_ENABLECARDERROR.getValue()) {
            // The flag is written before renegotiating, so if masterRenegotiation returns early
            // for lack of network the flag stays and checkDHAgreement can retry later.
            VSimSpManager.getInstance().setModemDhAgreementFlag(1);
            masterRenegotiation(context);
        }

        LogX.i(TAG, "enableMasterVSim end. result: " + result);
        return result;
    }

    /**
     * Enables the master right after a renegotiation, with a fixed reason and strategy sync on.
     * Unlike enableMasterVSim, an enable-card error here only re-records flag 1 and does not call
     * masterRenegotiation, so the two methods cannot loop into each other.
     */
    protected int enableMasterInDH(StateContext context) {
        LogX.i(TAG, "enableMasterInDH begin.");

        int result = VSimManager.getInstance().enableMasterVSim(null, null, true, "214");
        if (result == ApConstant.EnableResult.VSIM_ENABLE_RESULT_SUCCESS.getValue()) {
            context.setState(StateManager.MASTER_REGISTER_STATE);
            scanNetworkLater(360000L);
            clearMasterDhFlag();
        } else if (result == ApConstant.EnableResult.VSIM_ENABLE_RESULT_ENABLECARDERROR.getValue()) {
            LogX.i(TAG, "enableMasterInDH result is AP_ENABLE_VSIM_MODEM_ERROR, record the result.");
            VSimSpManager.getInstance().setModemDhAgreementFlag(1);
        }

        LogX.i(TAG, "enableMasterInDH end. result: " + result);
        return result;
    }

    /**
     * Clears the master DH marker only when one is set, so a successful enable leaves no stale
     * request for checkDHAgreement.
     */
    private void clearMasterDhFlag() {
        VSimSpManager instance = VSimSpManager.getInstance();
        if (instance.needReDhAgreement(1)) {
            LogX.d(TAG, "clear master reDH.");
            instance.clearModemDhAgreementFlag(1);
        }
    }

    /**
     * Enables the slave card, then handles the result. Success moves to SLAVE_REGISTER_STATE and
     * starts slave health tracking and an hourly connectivity task. A traffic failure or an
     * overdue slave falls back to the master, and the master's result replaces the slave's. The
     * final result either asks the TA service to sync strategy or marks the auto order failed.
     */
    protected int enableSlaveVSim(StateContext context, int type, HashSet<String> plmnSet, String enableVsimReason,
                                  String reason) {
        LogX.i(TAG, "enableSlaveVSim begin.");
        int result = VSimManager.getInstance().enableSlaveVSim(type == 1, enableVsimReason, reason);
        if (result == ApConstant.EnableResult.VSIM_ENABLE_RESULT_SUCCESS.getValue()) {
            context.setState(StateManager.SLAVE_REGISTER_STATE);
            LogX.i(TAG, "SLAVE_REGISTER_STATE , start registe.");
            SlaveHealthStateMgr.getInstance().startRegisterSlave();
            // The periodic scan alarm is only needed while the master is active, so it is
            // cancelled once the slave enables.
            cancelScanInternal();

            // 启动连通性检查定时器
            VSimCommonTimer.getInstance().cancelTimerTask(ConnectStatusTester.ConnStatusTask.class);
            VSimCommonTimer.getInstance().setTimerTask(new ConnectStatusTester.ConnStatusTask(), 3600000L,
                    3600000L);
        } else if (result == ApConstant.EnableResult.VSIM_ENABLE_RESULT_ENABLECARDERROR.getValue()) {
            handleSlaveModemError(context, type, plmnSet);
        } else if (result == ApConstant.EnableResult.AP_ENABLE_VSIM_TRAFFIC_FAILED.getValue()) {
            // The slave is deleted before the master is enabled, so a failed master enable still
            // leaves no slave in the TA.
            VSimManager.getInstance().deleteSlaveVSim();
            result = enableMasterVSim(context, null, null, false, true, "204");
        } else if (result == ApConstant.EnableResult.AP_ENABLE_SLAVE_OVERDUE.getValue()) {
            // If the master is already active, nothing is enabled and the overdue code stays the
            // result, so the final check treats it as a failure.
            if (!VSimManager.isMasterState()) {
                result = enableMasterVSim(context, null, null, false, true, "200");
            }
        } else {
            LogX.w(TAG, "no matched result");
        }

        // Because result may now hold the master's outcome, a slave traffic failure followed by a
        // successful master enable still counts as success here and sets the strategy-sync flag.
        if (result == ApConstant.EnableResult.VSIM_ENABLE_RESULT_SUCCESS.getValue()) {
            TaInterfaceService taService = Hive.INST.route(TaInterfaceService.class);
            taService.setmNeedSyncStrategy(true);
        } else {
            AutoOrderRunner.getInstance().autoExecuteFail(VSimConstant.AutoExecFail.ENABLE_FAILED.value());
        }
        LogX.i(TAG, "enableSlaveVSim end. result: " + result);
        return result;
    }

    /**
     * Reacts to an enable-card error by slave type. CLOSE only deletes the slave. MASTER resyncs a
     * slave only if deletion succeeded. SLAVE enables the master first and deletes the slave only
     * when that works, so the device is not left with neither card.
     */
    private void handleSlaveModemError(StateContext context, int type, HashSet<String> plmnSet) {
        LogX.i(TAG, "handleSlaveModemError, type: " + type);
        VSimManager manager = VSimManager.getInstance();
        switch (type) {
            case ENABLE_SLAVE_TYPE_CLOSE:
                manager.deleteSlaveVSim(); // 关闭时，如果enableSlave失败，直接删除备卡即可。
                break;
            case ENABLE_SLAVE_TYPE_MASTER:
                if (manager.deleteSlaveVSim()) {
                    syncSlaveAndSelectCard(plmnSet, context, "300");
                }
                break;
            case ENABLE_SLAVE_TYPE_SLAVE:
                int result = enableMasterVSim(context, null, null, false, true, "213");
                if (result == ApConstant.EnableResult.VSIM_ENABLE_RESULT_SUCCESS.getValue()) {
                    manager.deleteSlaveVSim();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Renegotiates the master key and resyncs the master. It needs a network connection; without
     * one it returns and leaves flag 1 set. A failure in forceKeyAgreement(1) or syncMaster
     * switches the service off with close cause 14. After both succeed, flag 1 is cleared and, if
     * the user switch is on, the master is enabled through enableMasterInDH.
     */
    private void masterRenegotiation(StateContext context) {
        LogX.i(TAG, "masterRenegotiation begin.");

        // 网络没连接，直接返回
        if (!Hive.INST.route(SysApiService.class).isNetworkConnected()) {
            LogX.e(TAG, "no network connection");
            return;
        }

        VSimSpManager spManager = VSimSpManager.getInstance();
        VSimManager manager = VSimManager.getInstance();
        if (manager.forceKeyAgreement(1) != 0) {
            LogX.w(TAG, "master renegotiation failed.");
            onSwitchOff(context, true, VSimUtils.buildCloseBundle(true, 14));
            return;
        }

        if (manager.syncMaster(false, 0, 7) != 0) {
            LogX.w(TAG, "sync master vsim failed.");
            onSwitchOff(context, true, VSimUtils.buildCloseBundle(true, 14));
            return;
        }

        // The flag is cleared only after both steps succeed. The failure paths above return with
        // it still set.
        spManager.clearModemDhAgreementFlag(1);
        if (spManager.isSwitchOn()) {
            enableMasterInDH(context);
        }
        LogX.i(TAG, "masterRenegotiation end.");
    }

    /**
     * Runs only when VSimManager reports that a master sync is needed and the network is up. A
     * failed sync switches off with close cause 13. After a successful sync, the master is
     * re-enabled only when the caller asks for it and the user switch is on.
     */
    protected void checkIsNeedSyncMaster(StateContext context, boolean needEnable) {
        VSimManager manager = VSimManager.getInstance();
        if (!manager.isNeedSyncMaster()) {
            return;
        }

        LogX.i(TAG, "checkIsNeedSyncMaster begin.");
        // 网络没连接，直接返回
        if (!Hive.INST.route(SysApiService.class).isNetworkConnected()) {
            LogX.e(TAG, "no network connection");
            return;
        }

        VSimSpManager spManager = VSimSpManager.getInstance();
        if (VSimManager.getInstance().syncMaster(false, 4, 1) != 0) {
            LogX.w(TAG, "sync master vsim failed.");
            onSwitchOff(context, true, VSimUtils.buildCloseBundle(true, 13));
            return;
        }

        // 某些场景，同步完master后不需要enable master
        if (needEnable && spManager.isSwitchOn()) {
            enableMasterVSim(context, null, null, false, true, "211");
        }
        LogX.i(TAG, "checkIsNeedSyncMaster end.");
    }

    /**
     * Forces key agreement for key type 5. Flag 5 is cleared only on success, so a failure leaves
     * it for the next checkDHAgreement.
     */
    private void contentRenegotiation() {
        LogX.i(TAG, "contentRenegotiation begin.");

        // 执行内容密钥重协商
        if (VSimManager.getInstance().forceKeyAgreement(5) != 0) {
            LogX.d(TAG, "content Renegotiation failed.");
            return;
        }

        VSimSpManager.getInstance().clearModemDhAgreementFlag(5);
        LogX.i(TAG, "contentRenegotiation end.");
    }

    /**
     * Reports whether the plmns seen now differ from the saved set. It builds a union of the
     * current set, out-of-service plmns, the vsim plmn and the saved scan result, then tests set
     * equality against checkPlmnSet. A null saved set counts as changed, but an empty union or
     * empty saved set counts as unchanged. Example: union {46000,46001} and saved {46000,46002}
     * have equal size but 46001 is missing, so the result is true.
     */
    protected boolean isPlmnSetChanged(Set<String> plmnSet, Set<String> outSrvPlmnSet, Set<String> checkPlmnSet) {
        LogX.i(TAG, "isPlmnSetChanged begin.");

        if (checkPlmnSet == null) {
            LogX.e(TAG, "last saved set is null.");
            return true;
        }

        Set<String> unionPlmnSet = new HashSet<>();
        // plmnSet and outSrvPlmnSet must be non-null, because addAll on null throws.
        unionPlmnSet.addAll(plmnSet);
        unionPlmnSet.addAll(outSrvPlmnSet);

        /* 结合当前vsim的plmn判断plmn条件是否变化 */
        String uePlmn = VSimUtils.getVSimPlmn(false);
        if (!StringUtils.isEmpty(uePlmn)) {
            unionPlmnSet.add(uePlmn);
        }

        // SCAN RESULT
        Set<String> savePlmnSet = VSimSpManager.getInstance().getScanPlmnSet();
        if (savePlmnSet != null) {
            unionPlmnSet.addAll(savePlmnSet);
        }

        // Returning false here makes syncSlaveAndSelectCard skip the download whenever a slave
        // already exists.
        if (unionPlmnSet.isEmpty() || checkPlmnSet.isEmpty()) {
            LogX.e(TAG, "plmn set is null.");
            return false;
        }

        LogX.i(TAG, "unionPlmnSet: " + unionPlmnSet.toString());
        LogX.i(TAG, "lastSet: " + checkPlmnSet.toString());

        // Once sizes match, checking that every union member is in the saved set is enough to
        // prove both sets are equal.
        if (unionPlmnSet.size() != checkPlmnSet.size()) {
            LogX.w(TAG, "the set size is changed.");
            return true;
        }

        for (String plmn : unionPlmnSet) {
            if (!checkPlmnSet.contains(plmn)) {
                LogX.d(TAG, "the plmn is changed.");
                return true;
            }
        }
        LogX.i(TAG, "isPlmnSetChanged end.");
        return false;
    }

    /**
     * Builds the plmn candidates in insertion order: the vsim plmn first, then the physical cards'
     * plmns, then legal scan results. The returned set is a LinkedHashSet typed as HashSet. With a
     * null or empty scan list it still returns the first two groups.
     */
    protected HashSet<String> createPlmnSet(ArrayList<OperatorInfo> operatorInfoList) {
        LogX.i(TAG, "createPlmnSet begin.");

        HashSet<String> plmnSet = new LinkedHashSet<String>();

        // 将当前vsim的plmn加入
        String uePlmn = VSimUtils.getVSimPlmn(false);
        if (uePlmn != null) {
            LogX.d(TAG, "vsim plmn： " + uePlmn);
            plmnSet.add(uePlmn);
        }

        /* 将物理卡的plmn也加入到初始化的plmnSet中 */
        VSimInterfaceService vSimIntService = Hive.INST.route(VSimInterfaceService.class);
        Set<String> cardSet = vSimIntService.getSimPlmnSet();
        if (!cardSet.isEmpty()) {
            plmnSet.addAll(cardSet);
        }

        // 遍历搜网结果
        if (operatorInfoList == null || operatorInfoList.isEmpty()) {
            LogX.w(TAG, "Operate info is null or empty.");
            return plmnSet;
        }

        LogX.d(TAG, "current plmnSet: " + plmnSet.toString());
        try {
            for (OperatorInfo operatorInfo : operatorInfoList) {
                if (operatorInfo == null) {
                    LogX.d(TAG, "info is null, ignore");
                    continue;
                }
                LogX.d(TAG, "operatorInfo:" + operatorInfo.toString());
                String operatorNumericWithRaT = operatorInfo.getOperatorNumeric();
                // Illegal entries are skipped before splitting, so segments[0] below always comes
                // from a string that passed isLegalPlmn.
                if (!PlmnUtils.isLegalPlmn(operatorNumericWithRaT)) {
                    LogX.d(TAG, "plmn is illegal. ignore");
                    continue;
                }
                // Only the part before the first comma is kept, so an entry "46000,7" adds
                // "46000".
                String[] segments = operatorNumericWithRaT.split(",");
                LogX.i(TAG, "scan result: " + operatorNumericWithRaT);
                LogX.i(TAG, "scan plmn: " + segments[0]);
                plmnSet.add(segments[0]);
            }
        } catch (ClassCastException e) {
            LogX.e(TAG, e.getMessage());
        }
        LogX.i(TAG, "final plmnset: " + plmnSet.toString());
        LogX.i(TAG, "createPlmnSet end.");
        return plmnSet;
    }

    /**
     * Accepts an event only when its "subId" (default -1) is a valid slot and equals the current
     * vsim sub id reported by ApProxyService; a null bundle is rejected.
     */
    protected boolean isVSimEvent(SafeBundle bundle) {
        if (bundle == null) {
            LogX.w(TAG, "bundle is null.");
            return false;
        }

        int subId = bundle.getInt("subId", INVALID_VALUE);
        VSimInterfaceService vsimInterface = Hive.INST.route(VSimInterfaceService.class);
        if (!vsimInterface.isSlotIdValid(subId)) {
            LogX.e(TAG, "vsim is invalid.");
            return false;
        }

        int vSimslotId = Hive.INST.route(ApProxyService.class).getVSimSubId();
        if (vSimslotId != subId) {
            LogX.d(TAG, "isVSimEvent: not vsim slot. id is: " + subId);
            return false;
        }

        LogX.d(TAG, "getVSimSubId is: true");
        return true;
    }

    /**
     * Only 1 or 2 is accepted as the expected type. A bundle with no "cardType" reads as -1 and is
     * accepted, since its source card is unknown. Example: expecting 2 with cardType 1 gives
     * false; expecting 2 with no key gives true.
     */
    protected boolean isExpectCard(SafeBundle bundle, int expectCardType) {
        if (bundle == null) {
            LogX.w(TAG, "bundle is null.");
            return false;
        }

        if ((expectCardType != 2) && (expectCardType != 1)) {
            LogX.w(TAG, "expectCardType error.");
            return false;
        }

        int type = bundle.getInt("cardType", INVALID_VALUE);
        if (type == expectCardType) {
            return true;
        }

        if (type == INVALID_VALUE) {
            // 不知道事件来自于哪个卡，返回true
            return true;
        }

        return false;
    }

    /**
     * The bundle must be non-null. Its callers check isVSimEvent first, which rejects null
     * bundles.
     */
    protected boolean isVSimScanResult(SafeBundle bundle) {
        int type = bundle.getInt("type", INVALID_VALUE);
        if (type == 1) {
            LogX.i(TAG, "isVSimScanComplete: vsim scan.");
            return true;
        }

        LogX.i(TAG, "isVSimScanComplete: not vsim scan.");
        return false;
    }

    /**
     * Returns true only when the current vsim plmn appears in the vsim include and an IMSI is
     * known. A plmn mismatch also schedules a later scan with the given interval; a null IMSI
     * returns false without scheduling one.
     */
    protected boolean checkRegisterLimited(long scanInterval) {
        LogX.i(TAG, "checkRegisterLimited begin.");
        String vSimPlmn = VSimUtils.getVSimPlmn(false);
        String vSimImsi = VSimStatus.getImsi();

        if (!isPlmnMatchCurrentVSim(vSimPlmn)) {
            LogX.w(TAG, "plmn is not match.");
            scanNetworkLater(scanInterval);
            return false;
        }

        if (vSimImsi == null) {
            LogX.e(TAG, "imsi is null.");
            return false;
        }

        LogX.i(TAG, "checkRegisterLimited end.");
        return true;
    }

    /**
     * Returns isPlmnMatchCurrentVSim's answer, with an extra null check for the failed plmn.
     */
    protected boolean isUeOrPsPlmnMatchInclude(String failedVsimPlmn) {
        LogX.i(TAG, "isUePlmnMatchInclude begin.");
        if (failedVsimPlmn == null) {
            LogX.e(TAG, "plmn is null.");
            return false;
        }

        if (!isPlmnMatchCurrentVSim(failedVsimPlmn)) {
            LogX.w(TAG, "plmn not match current vsim.");
            return false;
        }

        LogX.i(TAG, "isUePlmnMatchInclude end.");
        return true;
    }

    /**
     * The match is a substring test on the include string. For include "46000,46001", plmn "46001"
     * matches, and so would any shorter string contained in it.
     */
    protected boolean isPlmnMatchCurrentVSim(String failedVsimPlmn) {
        LogX.i(TAG, "isPlmnMatchCurrentVSim begin.");

        if (failedVsimPlmn == null) {
            LogX.e(TAG, "plmn is null.");
            return false;
        }

        LogX.i(TAG, "current plmn: " + failedVsimPlmn);
        String currentVsimInclude = VSimStatus.getInclude();
        if (currentVsimInclude == null) {
            LogX.e(TAG, "include is null.");
            return false;
        }

        LogX.i(TAG, "include: " + currentVsimInclude);
        // 直接判断failedVsimPlmn是否包含在当前vsim的include中
        if (!currentVsimInclude.contains(failedVsimPlmn)) {
            LogX.w(TAG, "plmn not match current vsim.");
            return false;
        }

        LogX.i(TAG, "isPlmnMatchCurrentVSim end.");
        return true;
    }

    /**
     * Succeeds only when a slave exists in the TA with an include list and the MCC taken from
     * slavePlmn matches that include through VSimUtils.isMccMatchInclude.
     */
    protected boolean isMccMatchSlaveVSim(String slavePlmn, Set<String> outSrvPlmnSet) {
        LogX.i(TAG, "isMccMatchSlaveVSim begin.");

        TaInterfaceService taService = Hive.INST.route(TaInterfaceService.class);
        VSimInfo slaveVSimInfo = taService.getVSimInfo(2);
        if (slaveVSimInfo == null) {
            LogX.e(TAG, "no slave card");
            return false;
        }

        String include = slaveVSimInfo.getInclude();
        if (include == null) {
            LogX.e(TAG, "include is null.");
            return false;
        }

        String mcc = VSimUtils.getMccFromPlmn(slavePlmn);
        if (mcc == null) {
            LogX.e(TAG, "plmn is illegal.");
            return false;
        }

        return VSimUtils.isMccMatchInclude(include, mcc);
    }

    /**
     * Returns an MCC only when every plmn that yields one yields the same one. Two plmns mapping
     * to one MCC return that MCC; plmns from two different MCCs, or none that parse, return null.
     */
    private String getUniqueMccFromPlmnSet(Set<String> plmnSets) {
        if (plmnSets == null || plmnSets.isEmpty()) {
            LogX.e(TAG, "plmns is null or empty");
            return null;
        }

        Set<String> mcc = new HashSet<>(plmnSets.size());
        for (String plmn : plmnSets) {
            String value = VSimUtils.getMccFromPlmn(plmn);
            if (value == null) {
                continue;
            }
            mcc.add(value);
        }

        if (mcc.size() == 1) {
            return mcc.iterator().next();
        }
        return null;
    }

    /**
     * First tries each plmn as a substring of the slave include. Scan results stop there. Other
     * callers fall back to MCC matching, which needs all plmns to share one MCC and the slave's
     * switch type to be 2; an include entry with that MCC then counts as a match.
     */
    protected boolean isPlmnListMatchSlaveVSim(Set<String> plmnSet, boolean isScanResult) {
        LogX.i(TAG, "isPlmnListMatchSlaveVSim begin.");

        TaInterfaceService taService = Hive.INST.route(TaInterfaceService.class);
        VSimInfo slaveVSimInfo = taService.getVSimInfo(2);
        if (slaveVSimInfo == null) {
            LogX.e(TAG, "isPlmnListMatchSlaveVSim no slave card");
            return false;
        }

        String include = slaveVSimInfo.getInclude();
        if (include == null) {
            LogX.e(TAG, "isPlmnListMatchSlaveVSim include is null");
            return false;
        }
        LogX.i(TAG, "isPlmnListMatchSlaveVSim include: " + include);

        for (String plmn : plmnSet) {
            if (plmn != null && include.contains(plmn)) {
                LogX.i(TAG, "isPlmnListMatchSlaveVSim slave card matched.");
                return true;
            }
        }

        // 搜网流程的扫网结果不做mcc匹配，跳过
        if (isScanResult) {
            LogX.i(TAG, "not scan complete");
            return false;
        }

        String mcc = getUniqueMccFromPlmnSet(plmnSet);
        if (mcc == null) {
            LogX.e(TAG, "mcc is null");
            return false;
        }
        LogX.i(TAG, "mcc is same = " + mcc);

        // The MCC fallback applies only to slaves whose switch type is 2; any other type returns
        // false here.
        if (slaveVSimInfo.getSwitchType() != 2) {
            // 只有mcc切换模式才处理该场景
            LogX.e(TAG, "have no switch flag");
            return false;
        }

        LogX.i(TAG, "current slave is mcc switch.");
        String includes[] = include.split(",");
        for (String item : includes) {
            LogX.i(TAG, "include item:" + item);
            String itemMcc = VSimUtils.getMccFromPlmn(item);
            if (mcc.equals(itemMcc)) {
                LogX.d(TAG, "current slave match mcc switch.");
                return true;
            }
        }

        LogX.i(TAG, "isPlmnListMatchSlaveVSim end. no slave matched.");
        return false;
    }

    /**
     * Downloads a slave for the resident plmn unless an offline order or coupon is stored and its
     * coverage does not include the plmn's MCC. When no MCC can be taken from the plmn, the
     * coverage check is skipped and the download goes ahead.
     */
    protected void handleResident(StateContext context, SafeBundle bundle) {
        LogX.i(TAG, "handleResident begin.");

        String plmn = bundle.getString("resident");
        LogX.i(TAG, "handleResident plmn=" + plmn);

        Set<String> mccList = new HashSet<>();
        boolean needDownloadSlave = true;
        String mcc = VSimUtils.getMccFromPlmn(plmn);

        if (!StringUtils.isEmpty(mcc)) {
            mccList.add(mcc);
            String offlineOrderId = VSimSpManager.getInstance().getOfflineOrderId();
            String offlineCouponId = VSimSpManager.getInstance().getOfflineCouponId();
            // 存在离线订单时，离线订单覆盖地区不匹配则不下载备卡
            if (!StringUtils.isEmpty(offlineOrderId) || !StringUtils.isEmpty(offlineCouponId)) {
                if (!VSimManager.getInstance().isOfflineOrderCoverageMatchArea(offlineOrderId, offlineCouponId,
                        mccList)) {
                    needDownloadSlave = false;
                }
            }
        } else {
            // plmn无法获取mcc，无法判断是否匹配离线订单
            LogX.i(TAG, "handleResident mcc is empty!!.");
        }

        if (needDownloadSlave) {
            // 同步备卡，并处理结果
            checkDownloadSlave(context, plmn, "301");
        }

        LogX.i(TAG, "handleResident end.");
    }

    /**
     * Moves to MASTER_REGISTER_STATE first and then queues the same event again, so the new state
     * handles it asynchronously; non-vsim events are dropped.
     */
    protected void switchToMasterRegisterState(StateContext context, SafeBundle bundle, Event.TYPE type) {
        LogX.i(TAG, "switchToMasterRegisterState begin." + type);
        if (!isVSimEvent(bundle)) {
            LogX.w(TAG, "switchToMasterRegisterState: not vsim event.");
            return;
        }
        context.setState(StateManager.MASTER_REGISTER_STATE);
        VSimManager manager = VSimManager.getInstance();
        manager.handleEventAsync(new Event(type, bundle));
        LogX.i(TAG, "switchToMasterRegisterState end.");
    }

    /**
     * Like switchToMasterRegisterState, but the event must also come from card type 2 or from an
     * unknown card before the state moves to SLAVE_REGISTER_STATE and the event is queued again.
     */
    protected void switchToSlaveRegisterState(StateContext context, SafeBundle bundle, Event.TYPE type) {
        LogX.i(TAG, "switchToSlaveRegisterState begin." + type);
        if (!isVSimEvent(bundle)) {
            LogX.w(TAG, "switchToSlaveRegisterState: not vsim event.");
            return;
        }

        if (!isExpectCard(bundle, 2)) {
            LogX.w(TAG, "checkUEFailed: not expect card type.");
            return;
        }
        context.setState(StateManager.SLAVE_REGISTER_STATE);

        VSimManager manager = VSimManager.getInstance();
        manager.handleEventAsync(new Event(type, bundle));

        LogX.i(TAG, "switchToSlaveRegisterState end.");
    }

    /**
     * Handles the master's scan result. It records the result, builds and saves the plmn set with
     * its time, runs the area scan check, then tries to enable or download a slave. When no slave
     * was enabled it falls back to resetMasterVSim. Events from another slot or non-vsim scans are
     * ignored.
     */
    protected void handleMasterScanComplete(StateContext context, SafeBundle bundle) {
        LogX.i(TAG, "handleMasterScanComplete begin.");
        if (!isVSimEvent(bundle)) {
            LogX.w(TAG, "handleMasterScanComplete: not vsim event.");
            return;
        }

        if (!isVSimScanResult(bundle)) {
            LogX.w(TAG, "handleMasterScanComplete: not vsim scan result.");
            return;
        }

        // The disable is only queued, so the rest of this handler still runs on this scan result.
        if (!VSimUtils.isServiceAutoStartAllowed()) {
            VSimManager.getInstance().disableVSimInnerAsync(true, 10);
        }

        Hive.INST.route(ApProxyService.class).setVSimData(true);

        ArrayList<OperatorInfo> operatorInfoList = bundle.getParcelableArrayList("operatorInfo");
        recordScanNetworkResult(operatorInfoList, 0, 2001, 0);
        HashSet<String> plmnSet = createPlmnSet(operatorInfoList);
        // An empty set returns before saving, so the previous saved scan set and time are kept.
        if (plmnSet.isEmpty()) {
            LogX.e(TAG, "plmn set is empty.");
            return;
        }

        VSimSpManager instance = VSimSpManager.getInstance();
        // The saved set and time feed isPlmnSetChanged and the two-minute validity test in
        // isValidScanPlmnSet.
        instance.saveScanPlmnSet(plmnSet);
        instance.setScanPlmnTime(System.currentTimeMillis());

        // 检查扫网结果
        Hive.INST.route(AreaStateService.class).scanResultCheck(plmnSet);

        final String sender = "303";
        if (checkEnableSlaveVSim(context, plmnSet, sender)) {
            LogX.i(TAG, "try enable slave success");
            return;
        }

        LogX.i(TAG, "have slave card, not match, and plmnSet not changed.");
        resetMasterVSim(context, plmnSet);
        LogX.i(TAG, "handleMasterScanComplete end.");
    }

    /**
     * Returns true when a slave enable was attempted, either here or inside
     * syncSlaveAndSelectCard. With no slave in the TA it downloads one. Otherwise it merges the
     * physical card plmns into plmnSet, enables the existing slave on a match, and else tries a
     * new download.
     */
    private boolean checkEnableSlaveVSim(StateContext context, HashSet<String> plmnSet, final String sender) {
        TaInterfaceService taService = Hive.INST.route(TaInterfaceService.class);
        VSimInfo slaveVSimInfo = taService.getVSimInfo(2);
        if (slaveVSimInfo == null) {
            LogX.d(TAG, "slaveVSim is null, sync slave");
            return syncSlaveAndSelectCard(plmnSet, context, sender);
        }

        // 结合物理卡的plmn处理plmnSet
        VSimUtils.optimizePlmnSetWithSimPlmn(plmnSet,
                Hive.INST.route(VSimInterfaceService.class).getSimPlmnSet());

        if (isPlmnListMatchSlaveVSim(plmnSet, true)) {
            LogX.d(TAG, "plmn set matched. enable slave");
            // Returns true whatever enableSlaveVSim returned, since that method already handles
            // fallback on failure.
            enableSlaveVSim(context, ENABLE_SLAVE_TYPE_MASTER, plmnSet, sender, null);
            return true;
        }
        return syncSlaveAndSelectCard(plmnSet, context, sender);
    }

    /**
     * handleCurrentPlmn runs first and may itself enable the master. Then, without a reset flag, a
     * switch to another master group is considered. With the flag and a reset count of at most 2,
     * a registered vsim plmn posts REGISTER_SUCCESS, and an unregistered one increments the count
     * and re-enables the master with the stored reason. Above the limit nothing more happens.
     */
    private void resetMasterVSim(StateContext context, HashSet<String> plmnSet) {
        LogX.i(TAG, "resetMasterVSim begin.");
        handleCurrentPlmn(context, plmnSet);

        // 有重置标记且重置次数未超过上限时，重新注册主卡
        VSimSpManager instance = VSimSpManager.getInstance();
        if (!instance.isMasterResetFlag()) {
            LogX.i(TAG, "have no reset flag");
            checkEnableMaster(context, plmnSet);
            return;
        }

        if (instance.getMasterResetNum() <= MAX_RESET_NUM) {
            if (!StringUtils.isEmpty(VSimUtils.getVSimPlmn(true))) {
                VSimManager.getInstance().handleEventAsync(new Event(Event.TYPE.REGISTER_SUCCESS, null));
            } else {
                instance.updateMasterResetNum();
                enableMasterVSim(context, null, plmnSet, false, false, instance.getMasterResetReason());
            }
        }

        LogX.i(TAG, "resetMasterVSim end.");
    }

    /**
     * Enables a different master only when the TA master has an smid, the plmns do not match the
     * current master include, and they do match another master group.
     */
    private void checkEnableMaster(StateContext context, HashSet<String> plmnSet) {
        VSimInfo masterVSimInfo = Hive.INST.route(TaInterfaceService.class).getVSimInfo(1);
        if (masterVSimInfo == null) {
            LogX.e(TAG, "masterVSim is null");
            return;
        }

        if (masterVSimInfo.getVSimInfoSmid() == null) {
            LogX.e(TAG, "current not hash master, ignore");
            return;
        }

        if (VSimUtils.isPlmnListMatchMasterInclude(plmnSet)) {
            LogX.e(TAG, "plmnSet match current master, ignore");
            return;
        }

        if (!VSimUtils.isPlmnSetMatchOtherGroup(plmnSet)) {
            LogX.w(TAG, "no matched master");
            return;
        }

        enableMasterVSim(context, null, plmnSet, false, true, "218");
    }

    /**
     * If every MCC is unsupported, only the status listeners are notified. If every MCC is
     * excluded, those MCCs are merged into the saved not-supported set, listeners are notified and
     * the master is re-enabled.
     */
    private void handleCurrentPlmn(StateContext context, HashSet<String> plmnSet) {
        if (VSimUtils.areAllMccNotSupported(plmnSet)) {
            LogX.i(TAG, "All mcc Match NotSupportMCC");
            Hive.INST.route(VSimCoreService.class).notifyVSimStatusChanged();
            return;
        }
        if (VSimUtils.areAllMccExcluded(plmnSet)) {
            LogX.i(TAG, "add NotSupportMCC");
            Set<String> mccList = VSimManager.getInstance().getMcc(plmnSet);
            Set<String> savedMccSet = VSimSpManager.getInstance().getNotSupportMcc();
            if (savedMccSet != null) {
                // Merging with the saved set keeps earlier entries. A saved {"234"} plus a new
                // {"310"} is stored as {"234","310"}.
                mccList.addAll(savedMccSet);
            }
            VSimSpManager.getInstance().saveNotSupportMcc(mccList);
            Hive.INST.route(VSimCoreService.class).notifyVSimStatusChanged();

            enableMasterVSim(context, null, plmnSet, false, true, "208");
        }
    }

    /**
     * 拉取备卡并决策，如果拉取成功并且换了备卡则返回true。
     *
     * @param plmnSet         本次扫网结果等内容的集合
     * @param context         状态机
     * @param eventSender     发送事件方名称
     * @return boolean        拉取成功且换了备卡返回true，其他情况都返回false
     */
    protected boolean syncSlaveAndSelectCard(HashSet<String> plmnSet, StateContext context, String eventSender) {
        LogX.i(TAG, "syncSlaveAndSelectCard begin");
        if (plmnSet == null) {
            LogX.i(TAG, "syncSlaveAndSelectCard plmnSet is null!");
            return false;
        }
        // 过滤出业务状态
        Set<String> outSrvSet = new HashSet<>();
        // When the area service reports every plmn out of service, those plmns are removed from
        // the candidates and the out-of-service set is emptied, so it adds nothing to the change
        // test or to syncSlave below.
        if (Hive.INST.route(AreaStateService.class).isInOutServiceJudgeStateAndAllOutSrv(outSrvSet)) {
            // The caller's set is changed in place, and callers such as handleMasterScanComplete
            // keep using the same set afterwards.
            plmnSet.removeAll(outSrvSet);
            outSrvSet.clear();
        }

        if (plmnSet.isEmpty()) {
            LogX.i(TAG, "syncSlaveAndSelectCard after remove plmnSet is null!");
            return false;
        }

        if (!Hive.INST.route(SysApiService.class).isNetworkConnected()) {
            return false;
        }

        // 当前的plmnset与上次保存的plmnset是否有差异
        if ((Hive.INST.route(TaInterfaceService.class).getVSimInfo(2) != null)
                && !isPlmnSetChanged(plmnSet, outSrvSet, VSimSpManager.getInstance().getPlmnSet())) {
            // 备卡存在 && plmnSet没有变化，则不拉取备卡
            LogX.w(TAG, "abort sync slave card, slave card already exists and current plmns set not changed.");
            return false;
        }

        if (!VSimManager.getInstance().syncSlave(plmnSet, outSrvSet)) {
            LogX.e(TAG, "download slave failed");
            return false;
        }

        // A freshly downloaded slave is enabled only if it shares at least one MCC with the
        // candidates; otherwise the auto order is marked as not matching.
        if (!isMccListMatchSlaveVSim(plmnSet)) {
            LogX.i(TAG, "mcc list not match slave");
            AutoOrderRunner.getInstance().autoExecuteFail(VSimConstant.AutoExecFail.SLAVE_NOT_MATCH.value());
            return false;
        }

        // True is returned once the enable is attempted, even if enableSlaveVSim then fell back to
        // the master.
        enableSlaveVSim(context, ENABLE_SLAVE_TYPE_MASTER, plmnSet, eventSender, null);

        LogX.i(TAG, "syncSlaveAndSelectCard end");
        return true;
    }

    /**
     * Turns both the slave include entries and the candidate plmns into MCC sets and succeeds on
     * the first MCC the two sets share.
     */
    private boolean isMccListMatchSlaveVSim(Set<String> plmnSet) {
        LogX.i(TAG, "isMccListMatchSlaveVSim begin.");

        TaInterfaceService taService = Hive.INST.route(TaInterfaceService.class);
        VSimInfo slaveVSimInfo = taService.getVSimInfo(2);
        if (slaveVSimInfo == null) {
            LogX.e(TAG, "no slave card.");
            return false;
        }

        String include = slaveVSimInfo.getInclude();
        if (include == null) {
            LogX.e(TAG, "slave include is null.");
            return false;
        }
        LogX.e(TAG, "isMccListMatchSlaveVSim include: " + include);

        Set<String> slaveMccList = VSimUtils.toMccSet(include.split(","));
        Set<String> mccSet = VSimUtils.toMccSet(plmnSet);

        for (String mcc : mccSet) {
            if (mcc == null) {
                LogX.d(TAG, "mcc is null.");
                continue;
            }
            if (slaveMccList.contains(mcc)) {
                LogX.i(TAG, "slave card matched.");
                return true;
            }
        }

        LogX.i(TAG, "isMccListMatchSlaveVSim end. no slave matched.");
        return false;
    }

    /**
     * Traffic products (strategy type 1) skip the online report. Otherwise, while mobile data is
     * up, the retry budget is reset to 100 and the first report runs synchronously.
     */
    protected void notifyDeviceOnline() {
        if (isTrafficProduct()) {
            LogX.i(TAG, "traffic product, ignore");
            return;
        }

        if (Hive.INST.route(SysApiService.class).isMobileConnected()) {
            mLeftTimes = MAX_ONLINE_RETRY_TIMES;
            LogX.d(TAG, "device online left times: " + mLeftTimes);
            handleOnlineEvent();
        }
    }

    /**
     * A missing current strategy or missing inner strategy counts as not a traffic product.
     */
    private boolean isTrafficProduct() {
        CurrStrategy currStrategy = VSimStatus.getCurrStrategy();
        if (currStrategy == null) {
            LogX.e(TAG, "currStrategy is null");
            return false;
        }

        Strategy strategy = currStrategy.getStrategy();
        if (strategy == null) {
            LogX.e(TAG, "strategy is null");
            return false;
        }

        if (strategy.getType() != 1) {
            LogX.i(TAG, "not traffic product");
            return false;
        }

        return true;
    }

    /**
     * Once the budget reaches 0, the failure is recorded and retries stop. Otherwise the counter
     * is decremented and a DEVICE_ONLINE event with an empty bundle is queued for whichever state
     * is current. Starting from 100, a hundred retries bring the counter to 0, and the next
     * failure is recorded.
     */
    private void retryDeviceOnline(int result) {
        if (mLeftTimes <= 0) {
            LogX.d(TAG, "device online failed, left times = " + mLeftTimes);
            OrderPrepareRecorder.onLine(result, "failed 100 times");
            return;
        }
        mLeftTimes--;

        SafeBundle safeBundle = new SafeBundle();
        Event event = new Event(Event.TYPE.DEVICE_ONLINE, safeBundle);
        VSimManager.getInstance().handleEventAsync(event);
    }

    /**
     * Sleeps on the calling thread for 2 s on every attempt after the first, detected by
     * mLeftTimes no longer being 100, then reports online with offline -1 and retry on.
     */
    protected void handleOnlineEvent() {
        LogX.i(TAG, "state: " + getName() + ", left times: " + mLeftTimes);
        if (mLeftTimes != MAX_ONLINE_RETRY_TIMES) {
            try {
                Thread.sleep(ONLINE_RETRY_INTERVAL);
            } catch (InterruptedException e) {
                LogX.w(TAG, "handleOnlineEvent, " + e.getMessage());
            }
        }
        // 调用上报上线接口 isSupport 参数默认传1
        handleOnlineEventProc(-1, 1, true);
    }

    /**
     * 处理上线逻辑
     *
     * @param offline 上报上线接口的offline参数
     * @param isSupport 上报上线接口的isSupport参数
     * @param needRetry 失败时是否重试上线
     * @return 返回上线结果code
     */
    protected int handleOnlineEventProc(int offline, int isSupport, boolean needRetry) {
        // Without mobile data it returns 90000 at once: no request is made, no retry is queued and
        // nothing is recorded.
        if (!Hive.INST.route(SysApiService.class).isMobileConnected()) {
            LogX.w(TAG, "not mobile network, don't request.");
            return 90000;
        }

        // Content key agreement (type 5) must succeed before the report; a failure returns 10014
        // without retry.
        if (VSimManager.getInstance().keyAgreement(5) != 0) {
            LogX.w(TAG, "Failed to call keyAgreement(CONTENT), online fail");
            return 10014;
        }

        ServerInterface serverInterface = ServerInterface.getInstance();
        VSimResponse response = serverInterface.reportOnline(offline, isSupport);
        if (response == null) {
            LogX.e(TAG, "report online failed.");
            return 90000;
        }

        int result = response.getCode();
        LogX.i(TAG, "online code: " + result);
        switch (result) {
            // The recorded retry count is 100 minus mLeftTimes. A success on the third attempt
            // sees mLeftTimes 98 and records "retry time:2".
            case 0:
                OrderPrepareRecorder.onLine(result, "retry time:" + (MAX_ONLINE_RETRY_TIMES - mLeftTimes));
                break;

            // These two codes are retried only when needRetry is set. They are recorded only when
            // the budget runs out, inside retryDeviceOnline.
            case 12201:
            case 90000:
                if (needRetry) {
                    retryDeviceOnline(result);
                }
                break;

            default:
                OrderPrepareRecorder.onLine(result, "");
                LogX.e(TAG, "no code matched");
                break;
        }

        return result;
    }

    /**
     * The result of key agreement 4 is not checked. Pending master renegotiation is handled before
     * content renegotiation, and each runs only when its own flag is set.
     */
    protected void checkDHAgreement(StateContext context) {
        LogX.i(TAG, "checkDHAgreement begin.");

        VSimManager manager = VSimManager.getInstance();
        VSimSpManager spManager = VSimSpManager.getInstance();

        manager.keyAgreement(4);
        if (spManager.needReDhAgreement(1)) {
            LogX.d(TAG, "need master reDH.");
            masterRenegotiation(context);
        }
        if (spManager.needReDhAgreement(5)) {
            LogX.d(TAG, "need content reDH");
            contentRenegotiation();
        }

        LogX.i(TAG, "checkDHAgreement end.");
    }

    /**
     * Builds candidates from the given plmn, out-of-service plmns and a saved scan result that is
     * still fresh. With no slave in the TA it downloads one and enables it if the MCC matches.
     * With a slave it merges the physical card plmns and enables on a match, and otherwise
     * downloads anew. Both download paths need a network connection.
     */
    protected void checkDownloadSlave(StateContext context, String plmn, final String sender) {
        LogX.i(TAG, "checkDownloadSlave begin.");

        // 初始化plmnSet
        HashSet<String> plmnSet = new LinkedHashSet<>();
        if (plmn != null) {
            LogX.e(TAG, "vsim plmn: " + plmn);
            plmnSet.add(plmn);
        }

        // 过滤出业务状态
        Set<String> outSrvSet = new HashSet<>();
        // This works the other way round from syncSlaveAndSelectCard: when the plmns are not all
        // out of service, the out-of-service ones are added as candidates; when they all are, the
        // set is emptied and nothing is added.
        if (!Hive.INST.route(AreaStateService.class).isInOutServiceJudgeStateAndAllOutSrv(outSrvSet)) {
            if (!outSrvSet.isEmpty()) {
                plmnSet.addAll(outSrvSet);
            }
        } else {
            outSrvSet.clear();
        }

        if (plmnSet.isEmpty()) {
            LogX.e(TAG, "plmn is empty.");
            return;
        }

        /* 加入仍有效的扫网结果 */
        Set<String> savePlmnSet = VSimSpManager.getInstance().getScanPlmnSet();
        // A saved scan set is reused only within two minutes; isValidScanPlmnSet clears older
        // data.
        if (isValidScanPlmnSet(savePlmnSet)) {
            plmnSet.addAll(savePlmnSet);
        }
        LogX.d(TAG, "plmn set: " + plmnSet.toString());

        TaInterfaceService taService = Hive.INST.route(TaInterfaceService.class);
        VSimInfo slaveVsimInfo = taService.getVSimInfo(2);
        if (slaveVsimInfo == null) {
            LogX.i(TAG, "master in slot, download slave card.");
            // 没有网络，则不去申请备卡(不去进行同步)
            if (!Hive.INST.route(SysApiService.class).isNetworkConnected()) {
                LogX.i(TAG, "no salve card, network not connected.");
                return;
            }

            // A failed download is only logged. The MCC test then runs against whatever slave the
            // TA holds, and with none it fails and marks the auto order as not matching.
            if (!VSimManager.getInstance().syncSlave(plmnSet, outSrvSet)) {
                LogX.i(TAG, "get slave fail");
            }

            // 下载备卡后mcc不匹配,则直接走失败流程
            if (isMccMatchSlaveVSim(plmn, outSrvSet)) {
                enableSlaveVSim(context, ENABLE_SLAVE_TYPE_MASTER, plmnSet, sender, null);
            } else {
                AutoOrderRunner.getInstance().autoExecuteFail(VSimConstant.AutoExecFail.SLAVE_NOT_MATCH.value());
            }
            return;
        }

        // 结合物理卡的plmn处理plmnSet
        VSimUtils.optimizePlmnSetWithSimPlmn(plmnSet,
                Hive.INST.route(VSimInterfaceService.class).getSimPlmnSet());

        if (isPlmnListMatchSlaveVSim(plmnSet, false)) {
            enableSlaveVSim(context, ENABLE_SLAVE_TYPE_MASTER, plmnSet, sender, null);
            return;
        }

        // 没有网络，则直接返回
        if (!Hive.INST.route(SysApiService.class).isNetworkConnected()) {
            LogX.i(TAG, "have slave card, but not matched, network not connected.");
            return;
        }

        syncSlaveAndSelectCard(plmnSet, context, sender);
        LogX.i(TAG, "checkDownloadSlave end.");
    }

    /**
     * Valid means non-null and saved no more than 2 * 60 * 1000 = 120000 ms ago. A set saved
     * 150000 ms ago is cleared with its time and rejected; a null set is rejected without clearing
     * anything.
     */
    private boolean isValidScanPlmnSet(Set<String> savePlmnSet) {
        if (savePlmnSet == null) {
            LogX.w(TAG, "scan plmn set is null.");
            return false;
        }

        VSimSpManager vspManager = VSimSpManager.getInstance();
        long scanTime = vspManager.getScanPlmnTime();
        LogX.i(TAG, "scanTime: " + scanTime);

        long now = System.currentTimeMillis();
        LogX.i(TAG, "scanTime: " + now);

        long scanInterval = now - scanTime;
        if (scanInterval > 2 * 60 * 1000) {
            vspManager.clearScanPlmnAndTime();
            LogX.w(TAG, "time overdue.");
            return false;
        }

        LogX.w(TAG, "valid scan plmn set: " + savePlmnSet.toString());
        return true;
    }

    /**
     * Same as the four-argument form with isNormal set to true.
     */
    protected Bundle onSwitchOff(StateContext context, boolean isSwitchState, SafeBundle bundle) {
        return onSwitchOff(context, isSwitchState, bundle, true);
    }

    /**
     * Switches the service off. Some steps run whatever happens: posting network quality, ending
     * the experience coupon, clearing auto switch-on and the auto id. The rest depends on
     * disableVSim: success clears persisted order, renewal, limit and resident data and may change
     * state; failure only notifies. The returned bundle carries "result", which
     * switchOffAndDeactiveVSim and resetVSim read.
     */
    protected Bundle onSwitchOff(StateContext context, boolean isSwitchState, SafeBundle bundle, boolean isNormal) {
        LogX.i(TAG, "onSwitchOff begin.");

        // 记录关闭时的网络质量
        String netInfo = NetworkQualityUtils.getNetworkInfo();
        if (!StringUtils.isEmpty(netInfo)) {
            NetworkQualityUtils.postQualityEvent(2, netInfo);
        }

        boolean closeByCoreSrv = false;
        // Cause defaults to 99 when the bundle or its "cause" key is missing.
        int cause = 99;
        if (bundle != null) {
            closeByCoreSrv = bundle.getBoolean("close_by_coresrv", false);
            cause = bundle.getInt("cause", 99);
        }

        Bundle result = new Bundle();
        boolean needDeleteSlave = false;
        // Trial-coupon and try-out orders, and causes 29, 30 and 31, mark the slave for deletion;
        // it is deleted only after disableVSim succeeds.
        if (VSimStatus.getCurrentOrderType() == SupportConstant.OrderType.TRIAL_COUPON.value()
                || VSimStatus.getCurrentOrderType() == SupportConstant.OrderType.TRY_OUT.value()
                || cause == 29 || cause == 30 || cause == 31) {
            needDeleteSlave = true;
        }
        Logger.d(TAG, "onSwitchOff: " + " cause = " + cause + " , needDeleteSlave = " + needDeleteSlave);

        VSimManager.getInstance().terminateExpCoupon();

        if (closeByCoreSrv) {
            Hive.INST.route(VSimCoreService.class).notifyMessage(80018);
        }

        VSimSpManager.getInstance().setAutoSwitchOn(false);

        AlertUtils.clearAutoID();

        // The slot is read before disableVSim runs, and this earlier value decides whether
        // endTrial is called below.
        int simSlot = Hive.INST.route(ApProxyService.class).getVSimSubId();

        boolean ret = VSimManager.getInstance().disableVSim(cause, isNormal, bundle);
        if (ret) {
            LogX.i(TAG, "onSwitchOff end. result is ok.");
            SwitchCardUtils.clearAllLimitedSp(true, false);
            // 下电成功后就清除时间
            VSimSpManager.getInstance().setCloseNotifyShowTime(0L);

            // 下电成功时更新续订状态为false
            RenewalStateMgr.getInstance().updateRenewalState(false);

            Hive.INST.route(AreaStateService.class).goIDLE();
            if (isSwitchState) {
                LogX.i(TAG, "switchToClose: true. ");

                // 如果TA中存在主卡，则关闭后变为CLOSED，否则变更为INACTIVE
                if (Hive.INST.route(TaInterfaceService.class).hasMaster()) {
                    LogX.i(TAG, "switch to closed state. ");
                    context.setState(StateManager.CLOSED_STATE);
                } else {
                    LogX.i(TAG, "switch to closed state. ");
                    context.setState(StateManager.INACTIVE_STATE);
                }
            }

            NotifyManager.OutServiceCloseVSimNotify.dismiss();

            cancelScanInternal();
            // The user switch flag is cleared only on this success path, so a failed disable
            // leaves it on.
            VSimSpManager.getInstance().setSwitchOn(false);
            VSimSpManager.getInstance().setSoftSlotHasHardFlag(false);
            // 开关关闭时需要清除记录的不支持的Mcc
            VSimSpManager.getInstance().clearNotSupportMcc();

            VSimSpManager.getInstance().setOfflineCouponId("");
            VSimSpManager.getInstance().setOfflineOrderId("");

            ManualEnableHolder.setManualEnable(false);

            // 下电时清除续订标记
            VSimSpManager.getInstance().clearRenewalFlag();

            VSimStatus.clearEnableSimId();

            VSimStatus.setNoDelSlaveWhileOrderExpired(false);

            if (needDeleteSlave) {
                VSimManager.getInstance().deleteSlaveVSim();
            }

            Hive.INST.route(VSimCoreService.class).notifyMessage(80026, String.valueOf(cause));

            ResidentSpManager.getInst().clearAll();

            if (simSlot > 0) {
                FreeTrialManager.getInst().endTrial();
            }

            // Resets the last optimize time in SlaveAbnormalOptimizeConfig to 0 when the
            // configuration is saved.
            Hive.INST.route(ConfigurableService.class).saveConfigurable(SlaveAbnormalOptimizeConfig.class,
                    new SaveAction() {
                        @Override
                        public void onSaveAction(IConfigurable configurable) {
                            clearLastOptimizeTime((SlaveAbnormalOptimizeConfig) configurable);
                        }

                        public void clearLastOptimizeTime(SlaveAbnormalOptimizeConfig config) {
                            LogX.d(TAG, "clear LastOptimizeTime");
                            config.setLastOptimizeTime(0L);
                        }
                    });
        } else {
            // On failure the persisted state is left as it was, and only the network life state
            // machine and, if requested, the core service are told.
            VSimNetLifeStateMachine.getInstance().vsimCloseFailed();

            if (closeByCoreSrv) {
                Hive.INST.route(VSimCoreService.class).notifyMessage(80019); // 失败上报
            }
        }

        result.putBoolean("result", ret);

        LogX.w(TAG, "onSwitchOff end.");
        return result;
    }

    /**
     * Starts the periodic scan alarm, firing immediately and then every interval. If an alarm
     * already exists, cancelRepeat false keeps it untouched and true cancels it and starts a new
     * one. All scan helpers share one PendingIntent identity, so only one scan alarm can exist.
     */
    protected void scanNetwork(long internalOverride, boolean cancelRepeat) {
        LogX.i(TAG, "scanNetwork begin.");
        // 如果有自动上网订单，扫描周期为3分钟
        long internal =
                AutoOrderRunner.getInstance().hasAutoExecuteOrder() ? AUTO_EXEC_MASTER_SCAN_INTERNAL : internalOverride;

        Context context = ContextUtils.getApplicationContext();

        PendingIntent existingServiceIntent = createPendingIntent(context, PendingIntent.FLAG_NO_CREATE);
        if (existingServiceIntent != null) {
            if (!cancelRepeat) {
                LogX.d(TAG, "repeat scan task on vsim card exist, cancel it.");
                return;
            }
            LogX.d(TAG, "repeat scan task on vsim card exist, cancel it.");
            cancelScanInternal();
        }

        PendingIntent intent = createPendingIntent(context, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // AlarmManager.RTC uses wall-clock time and does not wake a sleeping device.
        alarm.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), internal, intent);
        LogX.i(TAG, "scanNetwork end.");
    }

    /**
     * Like scanNetwork, but the first fire comes one interval from now, and an existing alarm is
     * never replaced. With 360000 ms the first scan is in 6 minutes, then every 6 minutes.
     */
    protected void scanNetworkLater(long internalOverride) {
        // 如果有自动上网订单，扫描周期为3分钟
        long internal =
                AutoOrderRunner.getInstance().hasAutoExecuteOrder() ? AUTO_EXEC_MASTER_SCAN_INTERNAL : internalOverride;
        LogX.i(TAG, "scanNetworkLater begin. after " + internal + " ms");
        Context context = ContextUtils.getApplicationContext();

        boolean hasConfigured = createPendingIntent(context, PendingIntent.FLAG_NO_CREATE) != null;
        if (hasConfigured) {
            LogX.d(TAG, "repeat scan task on vsim card exist, ignore.");
            return;
        }

        PendingIntent intent = createPendingIntent(context, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + internal, internal, intent);
        LogX.i(TAG, "scanNetworkLater end.");
    }

    /**
     * With FLAG_NO_CREATE this returns null when no matching PendingIntent exists, which the scan
     * helpers use as an existence test. FLAG_UPDATE_CURRENT creates or reuses it. The request code
     * 0 and TimerService intent make up the shared identity.
     */
    private PendingIntent createPendingIntent(Context context, int flag) {
        Intent serviceIntent = new Intent(context, TimerService.class);
        return PendingIntent.getService(context, 0, serviceIntent, flag);
    }

    /**
     * Cancelling the PendingIntent as well as the alarm makes the next FLAG_NO_CREATE test return
     * null, so a later scanNetworkLater can schedule again.
     */
    protected void cancelScanInternal() {
        LogX.d(TAG, "cancel repeat scan task.");
        Context context = ContextUtils.getApplicationContext();
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent existingServiceIntent = createPendingIntent(context, PendingIntent.FLAG_NO_CREATE);
        if (existingServiceIntent != null) {
            LogX.d(TAG, "pending intent is exist, cancel it.");
            alarm.cancel(existingServiceIntent);
            existingServiceIntent.cancel();
        }
    }

    /**
     * A bundle "type" of 2 means the cycle timer: dispatcher message 42 is sent before the cycle
     * is handled. Type 1 means the left timer. Any other type, or a missing bundle or key, is only
     * logged.
     */
    protected void handleTimerExpiredEvent(StateContext context, SafeBundle bundle, boolean needEnable) {
        LogX.i(TAG, "handleTimerExpiredEvent begin.");
        if (bundle == null || !bundle.containsKey("type")) {
            LogX.e(TAG, "No bundle or not type info");
            return;
        }

        int type = bundle.getInt("type");
        if (type == 2) {
            Dispatcher.instance().send(42, null);

            cycleTimerExpired(context, needEnable);
        } else if (type == 1) {
            handleLeftTimerExpired(context, needEnable);
        } else {
            LogX.e(TAG, "Bad timer type");
        }

        LogX.i(TAG, "handleTimerExpiredEvent end.");
    }

    /**
     * In slave state the order id is read before leftTimerExpired runs, since that call may delete
     * the slave and enable the master; the order-expired message follows. Outside slave state only
     * the backup slave and its strategy are deleted, using the TA slave IMSI or "" when there is
     * none.
     */
    private void handleLeftTimerExpired(StateContext context, boolean needEnable) {
        if (VSimManager.isSlaveState()) {
            Bundle bundle = new Bundle();
            bundle.putString("orderId", VSimUtils.InnerHelper.getNormalProductOrderId());
            leftTimerExpired(context, needEnable, true);
            sendOrderExpiredMsg(bundle);
        } else {
            VSimInfo slaveInfo = Hive.INST.route(TaInterfaceService.class).getVSimInfo(2);
            String slaveImsi = slaveInfo == null ? "" : slaveInfo.getImsi();
            VSimManager.getInstance().deleteBackupSlaveAndStrategy(slaveImsi);
        }
    }

    private void sendOrderExpiredMsg(Bundle bundle) {
        Dispatcher.instance().send(29, bundle);
    }

    /**
     * While the slave timer still has time left, only a new strategy is announced. Otherwise the
     * strategy's cycle action decides. -1 means expiry, and when at most 1 unit of exact time is
     * left it is handled as left-timer expiry. Other actions apply a new APN to the slave, and the
     * state then follows act 1, 2 or 3.
     */
    private void cycleTimerExpired(StateContext context, boolean needEnable) {
        LogX.i(TAG, "cycleTimerExpired begin.");
        CurrStrategy strategy = VSimStatus.getCurrStrategy();
        if (strategy == null) {
            LogX.e(TAG, "no cust strategy, stop handle cycleTimerExpired");
            return;
        }

        // 如果备卡定时器未到期，则直接通知
        TaInterfaceService taService = Hive.INST.route(TaInterfaceService.class);
        if (taService.getTimerLeft(2) > 0) {
            Hive.INST.route(VSimCoreService.class).notifyNewStrategy(2);
            return;
        }

        int act = strategy.onCycleTimerExpired();
        if (act == -1) {
            if (strategy.queryExactLeft() <= 1) {
                LogX.i(TAG, "exact time less than 1 when check cycle timer expired.");
                handleLeftTimerExpired(context, needEnable);
            } else {
                // With more than 1 unit left, the slave is dropped without the keep-slave renewal
                // path, because createOrderIfMatch is false.
                leftTimerExpired(context, needEnable, false);
            }
            return;
        }

        // Callers that pass needEnable false stop here, before any APN change or state change.
        if (!needEnable) {
            LogX.i(TAG, "no need set apn, cycleTimerExpired end.");
            return;
        }

        VSimInfo backupVSimInfo = Hive.INST.route(TaInterfaceService.class).getVSimInfo(2);
        String imsi = backupVSimInfo != null ? backupVSimInfo.getImsi() : "";
        String taPath = Hive.INST.route(TaInterfaceService.class).getTaPath();
        if (StringUtils.isEmpty(taPath, true)) {
            LogX.w(TAG, "ta path is null");
            return;
        }
        String rand = getChallenge(imsi, taPath, act);
        if (StringUtils.isEmpty(rand, true)) {
            LogX.w(TAG, "challenge for ap is null");
            return;
        }

        // In airplane mode the APN call is skipped and 3 is used, which falls into the failure
        // path just like a non-zero setApn result.
        int result = Hive.INST.route(SysApiService.class).isAirModeOn() ? 3
                : Hive.INST.route(ApProxyService.class).setApn(imsi, 2, act, taPath, rand);
        if (result != 0) {
            leftTimerExpired(context, needEnable, false);
            return;
        }

        // Any act other than 1, 2 or 3 leaves the state unchanged after a successful APN update.
        if (act == 1) {
            context.setState(StateManager.SLAVE_PRELOAD_STATE);
        } else if (act == 2) {
            context.setState(StateManager.SLAVE_NORMAL_STATE);
        } else if (act == 3) {
            context.setState(StateManager.SLAVE_LIMITED_STATE);
        }

        LogX.i(TAG, "cycleTimerExpired end.");
    }

    /**
     * Ends the current slave period. A normal product gets a renewal flag; when createOrderIfMatch
     * is also set, the slave is kept and a strategy update runs with
     * "noDelSlaveWhileOrderExpired". Every other case deletes the slave and, if needEnable,
     * switches to MASTER_REGISTER_STATE and enables the master, switching off with cause 7 if that
     * fails.
     */
    protected void leftTimerExpired(StateContext context, boolean needEnable, boolean createOrderIfMatch) {
        LogX.i(TAG, "leftTimerExpired begin.");

        // 在切主前查询并记录是否是套餐到期
        boolean isNormalProduct = isNormalProduct();

        if (isNormalProduct) {
            LogX.i(TAG, "leftTimerExpired setRenewalFlag");
            VSimSpManager.getInstance().setRenewalFlag();
            OrderExecuteRecorder.packageOverStatus();
        }

        // 套餐到期时更新策略，不删除备卡
        if (isNormalProduct && createOrderIfMatch) {
            SafeBundle updateBundle = new SafeBundle();
            updateBundle.putBoolean("noDelSlaveWhileOrderExpired", true);
            updateStrategy(context, updateBundle);
        } else {
            VSimManager.getInstance().deleteSlaveVSim();

            if (!needEnable) {
                LogX.i(TAG, "no need change state");
                return;
            }

            // The state moves to MASTER_REGISTER_STATE before the enable, so it is already set
            // even when the enable fails and switch-off follows.
            context.setState(StateManager.MASTER_REGISTER_STATE);

            int result = enableMasterVSim(context, null, null, true, true, "200");
            if (result != ApConstant.EnableResult.VSIM_ENABLE_RESULT_SUCCESS.getValue()) {
                LogX.e(TAG, "Failed to enable master");
                onSwitchOff(context, true, VSimUtils.buildCloseBundle(true, 7));
            }
        }
        LogX.i(TAG, "leftTimerExpired end.");
    }

    /**
     * True only with a network connection, slave state and a current strategy whose act is 2 or 3.
     */
    private boolean isNormalProduct() {
        LogX.i(TAG, "isNormalProduct begin.");

        if (!Hive.INST.route(SysApiService.class).isNetworkConnected()) {
            LogX.w(TAG, "network disconnected");
            return false;
        }

        if (!VSimManager.isSlaveState()) {
            LogX.w(TAG, "slave not on slot");
            return false;
        }

        CurrStrategy currStrategy = VSimStatus.getCurrStrategy();
        if (currStrategy == null) {
            LogX.w(TAG, "currStrategy is null");
            return false;
        }

        Strategy strategy = currStrategy.getStrategy();
        if (strategy == null) {
            LogX.w(TAG, "strategy is null");
            return false;
        }

        int act = strategy.getAct();
        if (act == 2) {
            LogX.i(TAG, "normal state, notify");
            return true;
        }

        if (act == 3) {
            LogX.i(TAG, "limited state, notify");
            return true;
        }

        LogX.i(TAG, "isNormalProduct end. no need sync strategy");
        return false;
    }

    /**
     * Handles the slave's registration. It clears the invalid-slave record for this IMSI and
     * records resident statistics with the include match. If the registered plmn does not match
     * the slave, it falls back to the master. Otherwise it clears the error lists, saves the plmn,
     * cancels the periodic scan and chooses the serving state from the strategy act.
     */
    protected void handleSlaveRegisterSuccess(StateContext context, SafeBundle bundle) {
        LogX.i(TAG, "slave:handleRegisterSuccess begin.");
        if (context == null) {
            LogX.w(TAG, "handleRegisterSuccess: context is null");
            return;
        }
        if (!isVSimEvent(bundle)) {
            LogX.w(TAG, "handleRegisterSuccess: not vsim event.");
            return;
        }

        if (!VSimUtils.isServiceAutoStartAllowed()) {
            VSimManager.getInstance().disableVSimInnerAsync(true, 10);
        }

        // Resetting the last data state to 0 here means checkIsNeedNotifyAutoOrderResult, called
        // below, reports success when Wi-Fi is connected.
        VSimStatus.setLastDataRegState(0);
        VSimStatus.setLastVoiceRegState(0);

        String slavePlmn = VSimUtils.getVSimPlmn(false);
        String mcc = VSimUtils.getSingleMcc();
        LogX.i(TAG, "slave register plmn: " + slavePlmn + " mcc:" + mcc + " state:"
                + (context.getState() == null ? "<null>" : context.getState().getName()));

        // 备卡重试成功，清除备卡无效信息
        VSimUtilService utilService = Hive.INST.route(VSimUtilService.class);
        String slaveImsi = utilService.getSlaveImsi();
        // The invalid-slave record is cleared only when it holds a type-2 entry with this same
        // IMSI, meaning the retried card did register.
        if (isClearInvalidSlaveInfo(slaveImsi)) {
            LogX.i(TAG, "clean invalid slave info for retry success card");
            VSimSpInvalidSimMgr.getInstance().clearInvalidSlaveInfo();
        }

        boolean isMccMatch = Hive.INST.route(VSimUtilService.class).isPlmnMatchSlaveVSim(slavePlmn);

        int slot = -1;
        if (bundle != null) {
            slot = bundle.getInt("subId", -1);
        }

        ResidentNetWork residentRecorder = new ResidentNetWork().setResult(0)
                .setPlmn(slavePlmn)
                .setSubId(slot)
                .setMcc(mcc)
                .setIsInclude(isMccMatch ? 1 : 0);

        StatisticalTable.getInstance().recordResidentNetWork(residentRecorder);

        NetworkQualityUtils.postQualityEvent(1, "0,0");

        // 清除异常记录
        VSimSpManager spManager = VSimSpManager.getInstance();
        spManager.setUEErrList("");
        spManager.setSlaveLimitErrList("");

        Hive.INST.route(ApProxyService.class).setVSimData(true);

        // 注册plmn与备卡不匹配，切回主卡
        if (!isMccMatch) {
            LogX.w(TAG, "plmn is not match.");
            AutoOrderRunner.getInstance().autoExecuteFail(VSimConstant.AutoExecFail.SLAVE_NOT_MATCH.value());
            enableMasterVSim(context, null, null, true, true, "210");
            return;
        }

        spManager.setLastSlaveRegisterSuccessPlmn(slavePlmn);

        SwitchCardUtils.clearAllLimitedSp(false, true);

        Dispatcher.instance().send(47, null);

        cancelScanInternal();
        LogX.d(TAG, "slave reg succ, cancel periodic scan.");

        CurrStrategy currStrategy = VSimStatus.getCurrStrategy();
        int act = currStrategy.getStrategy().getAct();
        // Act 1 goes to preload, and 2 or 3 go to normal or limited and check the auto order; any
        // other act leaves the state unchanged.
        switch (act) {
            case 1:
                context.setState(StateManager.SLAVE_PRELOAD_STATE);
                break;
            case 2:
                context.setState(StateManager.SLAVE_NORMAL_STATE);
                checkIsNeedNotifyAutoOrderResult();
                break;
            case 3:
                context.setState(StateManager.SLAVE_LIMITED_STATE);
                checkIsNeedNotifyAutoOrderResult();
                break;
            default:
                LogX.w(TAG, "no vpn type matched." + act);
                break;
        }

        VSimStatus.setFirstRegistering(false);
        LogX.i(TAG, "slave:handleRegisterSuccess end.");
    }

    /**
     * On Wi-Fi, success is reported only if the last data registration state is 0; otherwise
     * success is reported only when mobile data is connected.
     */
    protected void checkIsNeedNotifyAutoOrderResult() {
        LogX.i(TAG, "checkIsNeedNotifyAutoOrderResult.");

        if (Hive.INST.route(SysApiService.class).isWifiConnected()) {
            if (VSimStatus.getLastDataRegState() == 0) {
                AutoOrderRunner.getInstance().autoExecuteSuccess();
            }
            return;
        }

        if (Hive.INST.route(SysApiService.class).isMobileConnected()) {
            AutoOrderRunner.getInstance().autoExecuteSuccess();
        }
    }

    /**
     * Syncs the strategy from the server and applies the result. A "PreloadStateOnly" request
     * outside preload state returns false at once. A local traffic check may first switch to the
     * master or to limited state. The sync runs only with a network connection; without one the
     * result stays 0.
     */
    protected Bundle updateStrategy(StateContext context, SafeBundle bundle) {
        LogX.i(TAG, "update strategy");
        int result = 0;

        if (bundle != null) {
            // 命令PreloadStateOnly对非预加载状态需忽略
            if (bundle.getBoolean("PreloadStateOnly", false)) {
                if (VSimManager.getInstance().getVSimState() != StateManager.SLAVE_PRELOAD_STATE) {
                    LogX.i(TAG, "PreloadStateOnly, but not preload state");
                    return resultBundle(false);
                }
            }
            // 配置是否需要上报流量
            GetStrategyReq.setIsReportTraffic(bundle.getBoolean("isReportTraffic", false));
        } else {
            GetStrategyReq.setIsReportTraffic(false);
        }

        CurrStrategy strategy = VSimStatus.getCurrStrategy();
        if (strategy == null) {
            // With no current strategy the method returns true without syncing.
            return resultBundle(true);
        }

        if (isSupportSimTrafficByThOrPeriod()) {
            long newTraffic = TrafficUtils.getApTotalSimTraffic();
            // apSimTotalTraffic需要大于0
            if (newTraffic > 0) {
                // Act -1 from the local traffic check drops a non-traffic product to the master
                // and returns true. A traffic product goes on to the sync. Act 3 moves to limited
                // state before the sync.
                int act = strategy.onTraffic(newTraffic, false);
                if (act == -1) {
                    LogX.d(TAG, "product ACT_DISABLE_SLAVE");

                    // 不是流量套餐,策略超限,直接切回主卡
                    if (!strategy.isTrafficProduct()) {
                        leftTimerExpired(context, true, false);
                        return resultBundle(true);
                    }

                    LogX.i(TAG, "product traffic over flow");

                } else if (act == 3) {
                    context.setState(StateManager.SLAVE_LIMITED_STATE);
                }
            }
        }

        if (!Hive.INST.route(SysApiService.class).isNetworkConnected()) {
            LogX.i(TAG, "no salve card, network not connected.");
        } else {
            String orderId = "";
            String couponId = "";
            boolean languageChanged = false;
            if (bundle != null) {
                // 处理策略请求参数
                orderId = bundle.getString("orderId", "");
                couponId = bundle.getString("couponId", "");
                languageChanged = bundle.getBoolean("languageChanged", false);
            }
            result = VSimManager.getInstance().syncStrategy(orderId, couponId, languageChanged, bundle);

        }

        return handleUpdateStrategyResult(context, bundle, result);
    }

    private Bundle handleUpdateStrategyResult(StateContext context, SafeBundle bundle, int result) {
        // State changes are suppressed while in SLAVE_REGISTER_STATE; product-change notifications
        // are still sent.
        boolean bGetState = VSimManager.getInstance().getVSimState() != StateManager.SLAVE_REGISTER_STATE;
        boolean bRet = true;

        boolean isNoDelSlave;
        if (bundle != null && bundle.containsKey("noDelSlaveWhileOrderExpired")) {
            isNoDelSlave = bundle.getBoolean("noDelSlaveWhileOrderExpired", false);
        } else {
            isNoDelSlave = false;
        }

        // Result -1 always switches to the master. With "noDelSlaveWhileOrderExpired", a result of
        // 0 does too. Example: no network gives result 0, so a renewal request deletes the slave,
        // while a plain request just returns false.
        boolean needSwitchMaster = result == -1 || (isNoDelSlave && result <= 0);
        if (needSwitchMaster) {
            VSimManager.getInstance().deleteSlaveVSim();
        }

        // The flag is always written, so a request without the key resets an earlier true to
        // false.
        VSimStatus.setNoDelSlaveWhileOrderExpired(isNoDelSlave);

        if (changeStateInUpdateStrategy(context, result, bGetState)) {
            LogX.i(TAG, "valid act, change state in update strategy");
        } else if (needSwitchMaster) {
            // 切换主卡
            int restult = enableMasterVSim(context, null, null, false, true, "204");
            if (restult == ApConstant.EnableResult.VSIM_ENABLE_RESULT_SUCCESS.getValue()) {
                VSimManager.getInstance().checkAndWriteLog(bundle, 1, 0);
            } else {
                VSimManager.getInstance().checkAndWriteLog(bundle, -1, 0);
            }
        } else {
            bRet = false;
        }

        LogX.e(TAG, "update strategy result: " + bRet);
        if (bRet) {
            Hive.INST.route(VSimCoreService.class).notifyNewStrategy(0);
        }
        return resultBundle(bRet);
    }

    /**
     * Results 1, 2 and 3 map to the preload, normal and limited states and report that the product
     * changed; any other result returns false and leaves the state unchanged.
     */
    private boolean changeStateInUpdateStrategy(StateContext context, int result, boolean bGetState) {
        LogX.i(TAG, "changeStateInUpdateStrategy " + result + ", canChangeState: " + bGetState);

        if (result == 1) {
            if (bGetState) {
                context.setState(StateManager.SLAVE_PRELOAD_STATE);
            }
            VSimManager.getInstance().notifyNormalProductChanged();
            return true;
        }

        if (result == 2) {
            if (bGetState) {
                context.setState(StateManager.SLAVE_NORMAL_STATE);
            }
            VSimManager.getInstance().notifyNormalProductChanged();
            return true;
        }

        if (result == 3) {
            if (bGetState) {
                context.setState(StateManager.SLAVE_LIMITED_STATE);
            }
            VSimManager.getInstance().notifyNormalProductChanged();
            return true;
        }

        return false;
    }

    /**
     * Wi-Fi takes priority and clears the mobile flag; otherwise mobile data sets it; with neither
     * connection the flag keeps its value.
     */
    protected void checkScanNetwork() {
        LogX.i(TAG, "checkScanNetwork begin.");
        VSimSpManager spManager = VSimSpManager.getInstance();

        if (Hive.INST.route(SysApiService.class).isWifiConnected()) {
            // wifi连接
            LogX.i(TAG, "have wifi network.");
            spManager.clearMobileFlag();
            return;
        }

        if (Hive.INST.route(SysApiService.class).isMobileConnected()) {
            LogX.i(TAG, "have mobile network.");
            spManager.setMobileFlag();
            return;
        }
        LogX.i(TAG, "checkScanNetwork end.");
    }

    /**
     * Acts on a card-absent report only when the slot has no ICC card. Outside the China region it
     * also requires an unlocked user. It clears the renewal flag, then syncs with forced master
     * enable and the absent close cause.
     */
    protected void syncVSimStateInAbsent(StateContext context, SafeBundle bundle) {
        if (bundle == null) {
            LogX.e(TAG, "bundle is null");
            return;
        }

        ApProxyService proxyService = Hive.INST.route(ApProxyService.class);

        if (!Hive.INST.route(RegionService.class).isRegionChina() && !SysUtils.isUserUnlocked()) {
            LogX.i(TAG, "isUserUnlocked false!");
            return;
        }

        int slotId = bundle.getInt(ApConstant.SLOT_KEY);
        if (proxyService.hasIccCard(slotId)) {
            LogX.d(TAG, "not real absent state, ignore.");
            return;
        }

        LogX.i(TAG, "syncVSimStateInAbsent clearRenewalFlag");
        VSimSpManager.getInstance().clearRenewalFlag(); // 重置标记

        syncVSimState(context, slotId, true, SYNC_VSIM_ABSENT);
    }

    /**
     * Brings the card and state in line with the current conditions. Without a master in the TA or
     * without privacy consent, the card on a valid slot is switched off and the state becomes
     * INACTIVE. When the service may run, shouldUpdateState picks one of three actions: restore
     * slave state, re-enable the slave, or enable the master. Otherwise it switches off with a
     * close cause chosen by syncVSimType.
     */
    protected void syncVSimState(StateContext context, int subId, boolean bForceEnableVSim, int syncVSimType) {
        LogX.i(TAG, "syncVSimState begin.");

        LogX.d(TAG, "check Vitual mode,and send broadcast begin!");
        check(subId);
        LogX.d(TAG, "check Vitual mode,and send broadcast end!");

        boolean bConfirm = Hive.INST.route(TaInterfaceService.class).hasMaster();

        // 没有主卡或隐私协议未同意时，下电并切到INACTIVE状态
        if (!(bConfirm && UserAgreementPrivacySwitch.isAllowPrivacy(true, bConfirm))) {
            if (Hive.INST.route(VSimInterfaceService.class).isSlotIdValid(subId)) {
                onSwitchOff(context, false, VSimUtils.buildCloseBundle(true, 11));
            }
            context.setState(StateManager.INACTIVE_STATE);
            LogX.d(TAG, "syncVSimState end");
            return;
        }

        if (canSwitchOn(subId) && VSimUtils.isServiceAutoStartAllowed()) {
            LogX.i(TAG, "syncVSimState ready to enablevsim or change state");
            Hive.INST.route(AreaStateService.class).startWork();
            TaInterfaceService taService = Hive.INST.route(TaInterfaceService.class);
            VSimInfo slaveVSimInfo = taService.getVSimInfo(2);

            // 2 restores the slave's serving state without enabling anything, 1 re-enables the
            // slave, and 0 enables the master.
            int updateType = shouldUpdateState(slaveVSimInfo, subId, bForceEnableVSim);
            if (2 == updateType) {
                int act = VSimStatus.getCurrStrategy().getStrategy().getAct();
                if (act == 1) {
                    context.setState(StateManager.SLAVE_PRELOAD_STATE);
                } else if (act == 3) {
                    context.setState(StateManager.SLAVE_LIMITED_STATE);
                } else if (act == 2) {
                    context.setState(StateManager.SLAVE_NORMAL_STATE);
                }

                // Restoring slave state also points VSimStatus at the slave: its IMSI, model and
                // type 2, with no smid.
                VSimStatus.setImsi(slaveVSimInfo.getImsi());
                VSimStatus.setSmid(null);
                VSimStatus.setModel(slaveVSimInfo.getModel());
                VSimStatus.setVsimType(2);
            } else if (updateType == 1) {
                final String sender = "400";
                int result = enableSlaveVSim(context, ENABLE_SLAVE_TYPE_SLAVE, null, sender, null);
                // Only the plain fail result falls back to the master; other failure codes are
                // left to enableSlaveVSim's own handling.
                if (ApConstant.EnableResult.VSIM_ENABLE_RESULT_FAIL.getValue() == result) {
                    LogX.i(TAG, "syncVSimState enable slave fail !");

                    enableMasterVSim(context, null, null, false, true, sender);
                }
            } else {
                // 默认切到主卡
                enableMasterVSim(context, null, null, false, true, "400");
            }
        } else {
            LogX.i(TAG, "syncVSimState ready to disablevsim");
            if (SYNC_VSIM_AIRPLANE == syncVSimType) {
                LogX.i(TAG, "syncVSimType:  SYNC_VSIM_AIRPLANE. ");
                onSwitchOff(context, true, VSimUtils.buildCloseBundle(true, 26));
            } else if (SYNC_VSIM_ABSENT == syncVSimType) {
                LogX.i(TAG, "syncVSimType:  SYNC_VSIM_ABSENT. ");
                onSwitchOff(context, true, VSimUtils.buildCloseBundle(true, 27));
            } else {
                LogX.i(TAG, "syncVSimType:  UNKNOWN. ");
                // In the unknown case, a state named "UnknownState" passes isNormal false to the
                // switch-off.
                onSwitchOff(context, true, VSimUtils.buildCloseBundle(true, 15),
                        !"UnknownState".equals(getName()));
            }
        }
        LogX.i(TAG, "syncVSimState end.");
    }

    /**
     * Notifies virtual card mode only when the slot's sim mode is 1 and the slot has no ICC card.
     */
    private void check(int subId) {
        if (Hive.INST.route(ApProxyService.class).getSimMode(subId) != 1) {
            LogX.i(TAG, "check ():vsim slot mode not match");
        } else {
            ApProxyService proxyService = Hive.INST.route(ApProxyService.class);
            if (proxyService.hasIccCard(subId)) {
                LogX.d(TAG, "not real absent state, ignore.");
                return;
            }

            LogX.d(TAG, "deal notifyVitualCardMode.");
            Hive.INST.route(VSimCoreService.class).notifyVitualCardMode();
        }
    }

    /**
     * All checks must pass: system app, UI package installed, user switch on, valid slot and sim
     * mode 1. Only the system-app failure also sends message 80004.
     */
    private boolean canSwitchOn(int subId) {
        if (!Hive.INST.route(VSimUtilService.class).isSystemApp()) {
            LogX.e(TAG, "not system app or updated system app, disablevsim");

            Hive.INST.route(VSimCoreService.class).notifyMessage(80004);

            return false;
        }

        if (!isUiApkInstalled()) {
            LogX.e(TAG, "ui apk does not exist, disable vsim");
            return false;
        }

        VSimSpManager vspManager = VSimSpManager.getInstance();
        // 判断开关是不是打开
        if (!vspManager.isSwitchOn()) {
            LogX.i(TAG, "switch is off");
            return false;
        }

        VSimInterfaceService vsimInterface = Hive.INST.route(VSimInterfaceService.class);
        if (!vsimInterface.isSlotIdValid(subId)) {
            LogX.i(TAG, "subId is invalid");
            return false;
        }

        // 如果虚拟卡状态值不匹配也禁止开卡
        if (Hive.INST.route(ApProxyService.class).getSimMode(subId) != 1) {
            LogX.i(TAG, "vsim slot mode not match");
            return false;
        }

        LogX.i(TAG, "can switch on");
        return true;
    }

    /**
     * Looks up the UI package by name through PackageManager; a missing context, a missing package
     * manager or NameNotFoundException all give false.
     */
    public static boolean isUiApkInstalled() {
        LogX.i(TAG, "isUiApkInstalled begin.");
        Context context = ContextUtils.getApplicationContext();
        if (context == null) {
            LogX.e(TAG, "context is null");
            return false;
        }

        PackageManager manager = context.getPackageManager();
        if (manager == null) {
            LogX.e(TAG, "package manager is null");
            return false;
        }

        try {
            ApplicationInfo appInfo = manager.getApplicationInfo("com.huawei.hiskytone", 0);
            return appInfo != null;
        } catch (PackageManager.NameNotFoundException e) {
            LogX.e(TAG, "NameNotFoundException: ui apk is not installed");
            LogX.i(TAG, "isUiApkInstalled end, not installed");
            return false;
        }
    }

    /**
     * Returns 0 to enable the master, 1 to re-enable the slave or 2 to restore slave state. Forced
     * enable, no IMSI, no TA slave, an IMSI that differs from the TA slave, or no exact time left
     * all give 0. When the slot returns no IMSI, the enabled type-2 card's IMSI is used instead;
     * that path gives 1 if the slave is still legal, and otherwise deletes the slave and gives 0.
     */
    private int shouldUpdateState(VSimInfo slaveVSimInfo, int subId, boolean bForceEnableVSim) {
        if (bForceEnableVSim) {
            LogX.e(TAG, "forceEnable: " + bForceEnableVSim);

            return 0;
        }

        String imsiCurr = null;

        try {
            imsiCurr = Hive.INST.route(ApProxyService.class).getSubscriberId(subId);
        } catch (SecurityException e) {
            LogX.e(TAG, "getSubscriberId: " + e.getMessage());
        }

        boolean currVsimEnabledAndEqualBack = false;
        VSimInfo enabledVSimInfo = Hive.INST.route(TaInterfaceService.class).getEnabledVSim();
        if (imsiCurr == null) {
            if ((enabledVSimInfo != null) && (enabledVSimInfo.getType() == 2)) {
                imsiCurr = enabledVSimInfo.getImsi();
                currVsimEnabledAndEqualBack = true;
            }
        }

        if (StringUtils.isEmpty(imsiCurr)) {

            LogX.e(TAG, "imsi is null or empty");
            return 0;
        }

        if (slaveVSimInfo == null) {
            LogX.e(TAG, "slaveInfo is null");
            return 0;
        }

        String imsiOfTa = slaveVSimInfo.getImsi();
        if (!imsiCurr.equals(imsiOfTa)) {
            LogX.e(TAG, "imsi is change");
            return 0;
        }

        // 需要从策略验证剩余时间
        CurrStrategy strategy = VSimStatus.getCurrStrategy();
        if (strategy == null) {
            LogX.e(TAG, "strategy is null");
            return 0;
        }

        if (strategy.queryExactLeft() <= 0) {
            LogX.e(TAG, "left time error");
            return 0;
        }

        if (currVsimEnabledAndEqualBack) {
            if (!isSlaveLegal()) {
                LogX.e(TAG, "slave is not Legal");

                VSimManager.getInstance().deleteSlaveVSim();

                return 0;
            }

            return 1;
        }

        LogX.e(TAG, "should update state");
        return 2;
    }

    /**
     * The slave is legal only when the TA act is 1 to 3 and the traffic for that act has more than
     * 0 left.
     */
    private boolean isSlaveLegal() {
        TaInterfaceService taService = Hive.INST.route(TaInterfaceService.class);
        int act = taService.getAct();
        if (act <= 0 || act > 3) {
            LogX.e(TAG, "act is invalid, slave is not legal");
            return false;
        }

        Traffic traffic = taService.getSimTraffic(act);
        if (traffic == null) {
            LogX.e(TAG, "traffic is null!");
            return false;
        }
        if (traffic.getLeft() <= 0) {
            LogX.e(TAG, "traffic is invalid !");
            return false;
        }
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        // After the type check this is plain identity, which matches the singleton states compared
        // with == elsewhere; hashCode stays identity-based to agree.
        if (!(obj instanceof State)) {
            return false;
        }

        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Both overloads use the key "result", one storing a boolean and the other an int, so readers
     * must use the matching getter.
     */
    protected Bundle resultBundle(boolean result) {
        Bundle resultBundle = new Bundle();
        resultBundle.putBoolean("result", result);
        return resultBundle;
    }

    protected Bundle resultBundle(int result) {
        Bundle resultBundle = new Bundle();
        resultBundle.putInt("result", result);
        return resultBundle;
    }

    /**
     * Handles a vsim traffic event. Traffic is processed only when this state supports traffic
     * reporting. A short-term timer event goes through the IMSI and screen checks; a framework
     * report is checked against the current strategy.
     */
    protected void handleSimTraffic(SafeBundle bundle, StateContext context) {
        LogX.i(TAG, "handleSimTraffic begin.");
        if (!isVSimEvent(bundle)) {
            LogX.w(TAG, "handleSimTraffic: not vsim event.");
            return;
        }

        if (!VSimUtils.isServiceAutoStartAllowed()) {
            VSimManager.getInstance().disableVSimInnerAsync(true, 10);
        }

        if (!isSupportSimTrafficByThOrPeriod()) {
            LogX.w(TAG, "handleSimTraffic: not need upload SimTraffic.");
            return;
        }

        LogX.d(TAG, "handle sim traffic action");

        boolean isShortTermTimer = bundle.getBoolean("isShortTermTimer", false);
        if (isShortTermTimer) {
            LogX.d(TAG, "handleSimTraffic from ShortTermTimer");
            handleTimerTriggered(bundle);
        } else {
            LogX.d(TAG, "handleSimTraffic from framework report traffic");
            handleTrafficTriggered(context);
        }

        LogX.i(TAG, "handleSimTraffic end.");
    }
    
    /**
     * Acts only when the bundle's encoded "slaveImsi", decoded with SecureUtils.internalDecode,
     * equals the current slave IMSI, the network is up and the screen is on. It then queues a
     * strategy update that reports traffic, restores the default timer and saves the report info.
     */
    private void handleTimerTriggered(SafeBundle bundle) {
        String imsi = bundle.getString("slaveImsi", "");
        if (StringUtils.isEmpty(imsi)) {
            LogX.d(TAG, "broadcastImsi is null or empty");
            return;
        }

        // 上报流量的imsi与当前imsi判断
        String broadcastImsi = SecureUtils.internalDecode(imsi);
        String currImsi = VSimUtils.getSlaveImsi();
        if (StringUtils.isEmpty(currImsi)) {
            LogX.d(TAG, "currImsi is null");
            return;
        }
        if (!broadcastImsi.equals(currImsi)) {
            LogX.i(TAG, "ShortTermTimer slave imsi not match");
            return;
        }

        // 判断网络状态
        if (!Hive.INST.route(SysApiService.class).isNetworkConnected()) {
            LogX.i(TAG, "ShortTermTimer NetWork not Connected");
            return;
        }

        // 判断屏幕状态
        if (!VSimUtils.isScreenOn()) {
            LogX.i(TAG, "ShortTermTimer screen off");
            return;
        }

        // 进入上报流量流程
        LogX.i(TAG, "need to report traffic");
        Event event = new Event(Event.TYPE.UPDATE_STRATEGY, new SafeBundle().putBoolean("isReportTraffic", true));
        VSimManager.getInstance().handleEventAsync(event);

        ShortTermTrafficTimer.getInstance().setDefaultTimer();
        ShortTermTrafficTimer.getInstance().saveReportTrafficInfo();
    }

    /**
     * Uses the total AP sim traffic. Values of 0 or less are ignored. With no current strategy the
     * slave is dropped and the master enabled.
     */
    private void handleTrafficTriggered(StateContext context) {
        long newTraffic = TrafficUtils.getApTotalSimTraffic();
        if (newTraffic <= 0) {
            LogX.w(TAG, "invalid traffic value");
            return;
        }

        CurrStrategy currStrategy = VSimStatus.getCurrStrategy();
        if (currStrategy == null) {
            LogX.w(TAG, "currStrategy is null");
            leftTimerExpired(context, true, false);
            return;
        }

        int act = currStrategy.onTraffic(newTraffic, true);
        // On overflow a traffic product takes the renewal path and sends the order-expired message
        // with the order id read beforehand; any other product drops to the master. Act 3 moves to
        // limited state.
        if (act == -1) {
            LogX.d(TAG, "product traffic over flow");
            if (currStrategy.isTrafficProduct()) {
                Bundle orderInfo = new Bundle();
                orderInfo.putString("orderId", VSimUtils.InnerHelper.getNormalProductOrderId());
                leftTimerExpired(context, true, true);
                sendOrderExpiredMsg(orderInfo);
            } else {
                leftTimerExpired(context, true, false);
            }
        } else if (act == 3) {
            context.setState(StateManager.SLAVE_LIMITED_STATE);
        } else {
            LogX.d(TAG, "no over flow");
        }
    }

    /**
     * Queues a traffic-reporting strategy update when needReportTraffic says one is due, and
     * returns that decision.
     */
    protected boolean checkReportTraffic(StateContext context) {
        boolean needReportTraffic = needReportTraffic();

        if (needReportTraffic) {
            Event event = new Event(Event.TYPE.UPDATE_STRATEGY, new SafeBundle().putBoolean("isReportTraffic", true));
            VSimManager.getInstance().handleEventAsync(event);
        }

        return needReportTraffic;
    }

    /**
     * Reporting is due when the strategy's minimum period has passed since the last strategy
     * download, or when any APN's used traffic exceeds its threshold. The period is stored in
     * seconds: 600 becomes 600000 ms, so a download 700000 ms ago means true. APN numbers index
     * the policy array from 1, so APN 2 uses bandList[1], and numbers outside 1..length are
     * skipped.
     */
    private boolean needReportTraffic() {
        if (!isSupportSimTrafficByThOrPeriod()) {
            LogX.w(TAG, "needReportTraffic: not need upload strategy.");
            return false;
        }
        long lastTimeDown = VSimSpManager.getInstance().getStrategyDownTime();
        CurrStrategy strategy = VSimStatus.getCurrStrategy();
        if (strategy == null) {
            LogX.w(TAG, "currStrategy is empty");
            return false;
        }

        // 单位:s ,需要转换为ms
        long strategyP = strategy.getMinStrategyP() * 1000L;
        long now = System.currentTimeMillis();

        LogX.i(TAG, "currentTimeMillis is:" + now + "dowm time is:" + lastTimeDown + ", minP is :" + strategyP);

        /* 判断P的时间是否超时 */
        if ((System.currentTimeMillis() - lastTimeDown) >= strategyP) {
            LogX.i(TAG, "p exceed, need Report Traffic.");
            return true;
        }

        /* 判断已用流量是否超过下发的th */
        ReportTrafficInfo currentIfaceSimTraffic = TrafficMgr.getAllUsedTraffic();
        if (currentIfaceSimTraffic == null || ArrayUtils.isEmpty(currentIfaceSimTraffic.getReportTraffics())) {
            return false;
        }

        ReportPolicy[] bandList = strategy.getStrategy().getReportPolicy();
        if (!ReportPolicy.isValidReportPolicy(bandList)) {
            LogX.e(TAG, "rp is invalid or null.");
            return false;
        }

        for (ReportTraffic buc : currentIfaceSimTraffic.getReportTraffics()) {
            int apn = buc.getApn();
            if ((apn <= 0) || (apn > bandList.length)) {
                LogX.e(TAG, "apn error.");
                continue;
            }

            long curUsed = buc.getUsed();
            if (curUsed > bandList[apn - 1].getTh()) {
                LogX.i(TAG, "th exceed, need Report Traffic.");
                return true;
            }
        }

        LogX.i(TAG, "p not exceed, no need to Report Traffic.");
        return false;
    }

    /**
     * Switches off with cause 4, then clears all vsim data. It returns null if either step fails,
     * in which case no deactivation notice is sent.
     */
    protected Bundle switchOffAndDeactiveVSim(StateContext context, SafeBundle bundle) {
        LogX.i(TAG, "switchOffAndDeactiveVSim");
        SafeBundle safeBundle = new SafeBundle();
        safeBundle.putInt("cause", 4);

        Bundle switchOffBundle = onSwitchOff(context, true, safeBundle);
        if (!switchOffBundle.getBoolean("result", false)) {
            LogX.e(TAG, "disable VSim failed.");
            return null;
        }

        if (!clearVSimData(context)) {
            LogX.e(TAG, "clear VSim Data failed.");
            return null;
        }

        notifyDeactiveSuccess(bundle);
        return switchOffBundle;
    }

    /**
     * Clears vsim data without switching off first, and returns a bundle with "result" true only
     * when clearing succeeds.
     */
    protected Bundle deactivateVSim(StateContext context, SafeBundle bundle) {
        LogX.i(TAG, "deactiveVSim");

        if (!clearVSimData(context)) {
            LogX.e(TAG, "clear VSim Data failed.");
            return null;
        }
        notifyDeactiveSuccess(bundle);
        Bundle resultBundle = new Bundle();
        resultBundle.putBoolean("result", true);
        return resultBundle;
    }

    /**
     * Clears TA data, both TA timers, preferences, cached status, the hash version, the vsim mode
     * and the reserved slot, and stops at the first failure. The state becomes INACTIVE partway
     * through, after the TA steps and before the preferences are cleared. A later failure returns
     * false with the state already INACTIVE.
     */
    private boolean clearVSimData(StateContext context) {
        LogX.i(TAG, "clearVSimData");
        if (!Hive.INST.route(TaInterfaceService.class).clearVSimData()) {
            LogX.e(TAG, "clear TA data failed.");
            return false;
        }

        if (!Hive.INST.route(TaInterfaceService.class).unsetTimer(2)) {
            LogX.e(TAG, "clear cycle timer failed.");
            return false;
        }

        if (!Hive.INST.route(TaInterfaceService.class).unsetTimer(1)) {
            LogX.e(TAG, "clear left timer failed.");
            return false;
        }

        context.setState(StateManager.INACTIVE_STATE);

        if (!VSimSpManager.getInstance().clearAllSync()) {
            LogX.d(TAG, "clear sp data failed.");
            return false;
        }

        VSimStatus.clearVSimData();
        HVerCache.clearHashVersion();

        if (!Hive.INST.route(VSimInterfaceService.class).resetVSimMode()) {
            LogX.e(TAG, "reset mode failed.");
            return false;
        }

        if (!(Hive.INST.route(ApProxyService.class).setUserReservedSubId(-1))) {
            LogX.e(TAG, "clear framework slot failed.");
            return false;
        }

        DualCardManageInfo.read().setPopped(0).save();
        RetryInterfaceManager.clearRetryRecords();

        // 结束试用期
        FreeTrialManager.getInst().endTrial();

        return true;
    }

    /**
     * Sends message 80003 for "notify_deactivate" 1 and 82001 for 2; any other value sends
     * nothing.
     */
    private void notifyDeactiveSuccess(SafeBundle bundle) {
        LogX.i(TAG, "notifyDeactiveSuccess");
        if (bundle == null) {
            LogX.e(TAG, "bundle is null");
            return;
        }

        int notifyDeactivate = bundle.getInt("notify_deactivate");
        if (notifyDeactivate == 1) {
            LogX.i(TAG, "notify deactive by ta error success.");
            Hive.INST.route(VSimCoreService.class).notifyMessage(80003);
        } else if (notifyDeactivate == 2) {
            LogX.i(TAG, "notify deactive by recycle master sim success.");
            Hive.INST.route(VSimCoreService.class).notifyMessage(82001);
        }
    }

    /**
     * Downloads a slave for the bundle's "plmnList" without enabling it. Out-of-service plmns are
     * removed when all are out of service, and the result is syncSlave's answer. The bundle must
     * be non-null.
     */
    public boolean prepareSlave(SafeBundle bundle) {
        ArrayList<String> plmnList = bundle.getStringArrayList("plmnList");
        if (plmnList == null) {
            LogX.e(TAG, "plmnList is null");
            return false;
        }
        Set<String> plmnSet = new HashSet<>(plmnList);

        Set<String> outSrvSet = new HashSet<>();
        if (Hive.INST.route(AreaStateService.class).isInOutServiceJudgeStateAndAllOutSrv(outSrvSet)) {
            plmnSet.removeAll(outSrvSet);
            outSrvSet.clear();
        }

        if (plmnSet.isEmpty()) {
            LogX.e(TAG, "plmnList is null, after check !");
            return false;
        }

        return VSimManager.getInstance().syncSlave(plmnSet, outSrvSet);
    }

    /**
     * Does nothing while privacy consent is allowed. Otherwise it rechecks the user agreement and
     * switches off with cause 11. On success it forces INACTIVE, even though onSwitchOff alone
     * would choose CLOSED when a master exists.
     */
    protected void resetVSim(StateContext context) {
        if (PrivacyUtils.isAllowPrivacy()) {
            LogX.i(TAG, "state is ok");
            return;
        }

        ReportAgreementManager.getInstance().checkUserAgreement(false);
        LogX.e(TAG, "need reset vsim state");

        Bundle result = onSwitchOff(context, true, VSimUtils.buildCloseBundle(true, 11));
        if (result.getBoolean("result", false)) {
            context.setState(StateManager.INACTIVE_STATE);
        }
    }

    /**
     * Moves to INACTIVE without switching the card off, and only when privacy consent is not
     * allowed.
     */
    protected void resetVSimDirectly(StateContext context) {
        if (PrivacyUtils.isAllowPrivacy()) {
            LogX.i(TAG, "state is ok");
            return;
        }

        LogX.e(TAG, "need reset vsim state");
        context.setState(StateManager.INACTIVE_STATE);
    }

    /**
     * Checks the registered slave. Out of coverage triggers the area timeout and the check goes
     * on. A plmn outside the slave include switches cards and returns. A strategy with no exact
     * time left is handled as left-timer expiry. It needs a valid vsim slot and a legal network
     * plmn to start.
     */
    protected void checkSlaveIsVaild(StateContext context) {
        LogX.d(TAG, "checkSlaveIsVaild start");
        ApProxyService ap = Hive.INST.route(ApProxyService.class);
        int vsimSlot = ap.getVSimSubId();
        if (!VSimUtils.isValidSlotId(vsimSlot)) {
            return;
        }

        String slavePlmn = ap.getNetworkOperator(vsimSlot);
        if (!PlmnUtils.isLegalPlmn(slavePlmn)) {
            return;
        }

        if (!VSimUtils.isInCoverage()) {
            LogX.w(TAG, "slave is not in coverage, switch off");
            Hive.INST.route(AreaStateService.class).onCheckOutOfCoverageTimeOut();
        }

        if (!VSimUtils.isPlmnMatchSlaveInclude(slavePlmn)) {
            LogX.w(TAG, "plmn is not match.");
            // When the slave include shares the plmn's MCC, the slave is re-enabled rather than
            // replaced by the master.
            if (isNeedReEnableMaster(slavePlmn)) {
                enableMasterVSim(context, null, null, true, true, "210");
            } else {
                enableSlaveVSim(context, ENABLE_SLAVE_TYPE_SLAVE, null, "210", null);
            }
            return;
        }

        CurrStrategy strategy = VSimStatus.getCurrStrategy();
        if (strategy != null && strategy.queryExactLeft() > 0) {
            return;
        }

        LogX.w(TAG, "slave invalid");

        // 策略无效时，按剩余时间到期处理
        handleLeftTimerExpired(context, true);
    }

    /**
     * Returns false, keeping the slave, only when neighbour plmns are supported and some include
     * entry has the same MCC as slavePlmn. Any missing plmn, MCC, slave or include returns true.
     */
    protected boolean isNeedReEnableMaster(String slavePlmn) {
        if (!VSimUtils.isNeighbourPlmnSupported()) {
            return true;
        }

        // 异常处理
        if (StringUtils.isEmpty(slavePlmn)) {
            return true;
        }
        String slaveMcc = VSimUtils.getMccFromPlmn(slavePlmn);
        if (StringUtils.isEmpty(slaveMcc)) {
            return true;
        }
        VSimInfo backUpVSim = Hive.INST.route(TaInterfaceService.class).getVSimInfo(2);
        if (backUpVSim == null) {
            return true;
        }
        String backUpVSimInclude = backUpVSim.getInclude();
        if (StringUtils.isEmpty(backUpVSimInclude)) {
            return true;
        }
        String[] backUpVSimPlmns = backUpVSimInclude.split(",");
        if (backUpVSimPlmns.length == 0) {
            return true;
        }
        for (String plmn : backUpVSimPlmns) {
            String includeMcc = VSimUtils.getMccFromPlmn(plmn);
            if (StringUtils.isEmpty(includeMcc)) {
                continue;
            }
            // 备卡include中存在相同mcc时，不需要切回主卡
            if (slaveMcc.equals(includeMcc)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Traffic reporting is off only when the TA version is 5 and this state is the preload,
     * limited or register singleton.
     */
    private boolean isSupportSimTrafficByThOrPeriod() {
        // 兼容模式不支持上报流量
        if (Hive.INST.route(TaVersionService.class).getCurrTaVersion() == 5
                && (this == StateManager.SLAVE_PRELOAD_STATE || this == StateManager.SLAVE_LIMITED_STATE
                || this == StateManager.SLAVE_REGISTER_STATE)) {
            LogX.i(TAG, "compatibility mode ,no support update SimTrafficByThOrPeriod.");
            return false;
        }
        return true;
    }

    /**
     * 处理备卡PS失败(failType为3)或连通性检查失败(failType为4)
     */
    public void handlePSFailedOrConnectCheckFail(StateContext context, SafeBundle bundle, int failType) {
        LogX.i(TAG, "handlePSFailedOrConnectCheckFail begin.");
        // The registered plmn, getVSimPlmn(true), decides whether to act, while the statistics
        // below use getVSimPlmn(false).
        String slavePlmn = VSimUtils.getVSimPlmn(true);
        LogX.i(TAG, "handlePSFailedOrConnectCheckFail psPlmn." + slavePlmn);
        if (!isUeOrPsPlmnMatchInclude(slavePlmn)) {
            LogX.e(TAG, "ps failed plmn not match current vsim.");
            return;
        }

        NetworkQualityUtils.postQualityEvent(1, "0,2");

        final String slaveVsimPlmn = VSimUtils.getVSimPlmn(false);
        final String mcc = VSimUtils.getSingleMcc();
        String errid = "";

        OptimizeResult optimizeResult = OptimizeResult.NONE;
        try {
            // A PS failure reuses the error id from the stored PS error list, or creates a UUID
            // and stores {errid, errtype 2, time} so later failures share that id.
            if (failType == 3) {
                try {
                    // 生成errid
                    String psErrListStr = VSimSpManager.getInstance().getPSErrList();
                    if (!StringUtils.isEmpty(psErrListStr)) {
                        errid = SwitchCardUtils.getErrID(psErrListStr);
                    } else {
                        errid = UUID.randomUUID().toString();
                        JSONObject errlist = new JSONObject();
                        errlist.put("errid", errid);
                        errlist.put("errtype", 2);
                        errlist.put("time", System.currentTimeMillis());
                        VSimSpManager.getInstance().setPSErrList(errlist.toString());
                    }
                } catch (JSONException e) {
                    LogX.e(TAG, "ps err list JsonException. ");
                }

                // 记录注册异常标记
                VSimSpManager.getInstance().setSlaveRegistFailFlag(true);

                // 未超过重试次数时, 重新enable备卡
                if (VSimSpManager.getInstance().getSlaveResetNumForPS() < PS_RETRY_NUM) {
                    if (VSimManager.getInstance().isCurrentSlaveNotNeedUpdate()) {
                        SwitchCardUtils.setInvalidCardInfo(3, slavePlmn);
                    }

                    LogX.i(TAG, "handlePSFailedOrConnectCheckFail retry.");
                    enableSlaveVSim(context, ENABLE_SLAVE_TYPE_SLAVE, null, "212", null);
                    VSimSpManager.getInstance().updateSlaveResetNumForPS(PS_RETRY_NUM);
                    return;
                }
            }

            // Connectivity failures, and PS failures after the retry, go to the slave abnormal
            // optimizer.
            SlaveAbnormalOptimize slaveAbnormalOptimize = SlaveAbnormalOptimize.INSTANCE;
            optimizeResult = slaveAbnormalOptimize.optimize(failType, slaveVsimPlmn);
            if (optimizeResult == OptimizeResult.OPTIMIZE_SUCCESS) {
                LogX.d(TAG, "optimize end");
            }
        } finally {
            // Runs in the finally block, so PS failure statistics are recorded on the retry path,
            // the optimize path and when an exception propagates; on the retry path the optimize
            // result stays NONE.
            if (failType == 3) {
                int subId = -1;
                int reason = 0;
                if (bundle != null) {
                    subId = bundle.getInt("subId", -1);
                    reason = bundle.getInt("reason", 0);
                }

                ResidentNetWork residentRecorder = new ResidentNetWork().setResult(2)
                        .setPlmn(slaveVsimPlmn)
                        .setMcc(mcc)
                        .setSubId(subId)
                        .setReason(reason)
                        .setErrid(errid)
                        .setWhen(1)
                        .setOptimizeResult(optimizeResult);

                StatisticalTable.getInstance().recordResidentNetWork(residentRecorder);
            }
            LogX.i(TAG, "handlePSFailedOrConnectCheckFail end.");
        }
    }

    /**
     * True only when the invalid-vsim list holds a type-2 entry whose IMSI equals slaveImsi; an
     * empty IMSI or empty list gives false.
     */
    public boolean isClearInvalidSlaveInfo(String slaveImsi) {
        LogX.i(TAG, "isClearInvalidSlaveInfo enter. ");
        if (StringUtils.isEmpty(slaveImsi)) {
            LogX.e(TAG, "current imsi is empty. ");
            return false;
        }

        if (Logger.isSupportDebug()) {
            LogX.d(TAG, "current imsi is： " + slaveImsi);
        }

        List<InvalidVSim> listInvalidVsim = VSimSpInvalidSimMgr.getInstance().getInvalidVSim();
        if (ArrayUtils.isEmpty(listInvalidVsim)) {
            LogX.e(TAG, "no invalid sim. ");
            return false;
        }

        for (InvalidVSim cardInfo : listInvalidVsim) {
            if (cardInfo == null) {
                LogX.e(TAG, "sim is null. ");
                continue;
            }

            String retryImsi = cardInfo.getImsi();
            if (StringUtils.isEmpty(retryImsi)) {
                LogX.e(TAG, "retryImsi is null. ");
                continue;
            }

            if ((cardInfo.getType() == 2) && (retryImsi.equals(slaveImsi))) {
                LogX.i(TAG, "clear invalid slave info: true. ");
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the short-term traffic timer only when the timer wants it for the current state, the
     * network is up, the screen is on and the slave is serving.
     */
    public void handleCheckTrafficTimer() {
        LogX.d(TAG, "handleCheckTrafficTimer begin");
        if (!ShortTermTrafficTimer.getInstance().needSetTimer(VSimManager.getInstance().getVSimState())) {
            return;
        }

        if (!Hive.INST.route(SysApiService.class).isNetworkConnected()) {
            return;
        }

        if (!VSimUtils.isScreenOn()) {
            return;
        }

        if (VSimManager.isSlaveServingState()) {
            ShortTermTrafficTimer.getInstance().setTimer();
        }
    }

    /**
     * Event handling shared by the slave states. Registration-limited and UE failures go back to
     * slave register. PS and connectivity failures use failType 3 and 4. Timers run with
     * needEnable true. Screen-on may check the slave. Airplane mode moves to AIRPLANE_STATE.
     */
    protected void handleEventWithoutResultSlaveCommon(StateContext context, Event event) {
        SafeBundle bundle = event.getBundle();
        switch (event.getType()) {
            case SLAVE_REGISTER_LIMITED:
                // 注册限制
                switchToSlaveRegisterState(context, bundle, Event.TYPE.SLAVE_REGISTER_LIMITED);
                break;

            case UE_FAILED:
                // UE注册失败
                switchToSlaveRegisterState(context, bundle, Event.TYPE.UE_FAILED);
                break;

            case PS_FAILED:
                // ps注册失败
                handlePSFailedOrConnectCheckFail(context, bundle, 3);
                break;

            case CONNECT_CHECK_FAILED:
                // 备卡连通性检查失败
                handlePSFailedOrConnectCheckFail(context, bundle, 4);
                break;

            case TIMER_EXPIRED:
                // 定时器超时
                handleTimerExpiredEvent(context, bundle, true);
                break;

            case RESET_STATE:
                resetVSim(context);
                break;

            case SCREEN_ON:
                handleCheckTrafficTimer();
                // 距上次检查超过30分钟时检查备卡
                long time = System.currentTimeMillis() - VSimSpManager.getInstance().getScreenOnCheckSlaveTime();
                if (time > 30 * 60 * 1000) {
                    checkSlaveIsVaild(context);
                    VSimSpManager.getInstance().setScreenOnCheckSlaveTime(System.currentTimeMillis());
                }
                break;

            case DO_CONNECTION_CHECK:
                if (VSimManager.getInstance().isCurrentSlaveNotNeedUpdate()) {
                    // The flag passed to the checker is whether this state's status code equals
                    // 202.
                    SlaveNetChecker.getInstance().checkConnectStatus(this.getVSimStatus() == 202);
                }
                break;

            case AIRPLANE_MODE:
                context.setState(StateManager.AIRPLANE_STATE);
                break;

            default:
                LogX.d(TAG, "no type matched." + event.getType());
                break;
        }
    }

    public State getOldState() {
        return oldState;
    }

    public void setOldState(State oldState) {
        this.oldState = oldState;
    }

    /**
     * Returns order details only in the slave normal or limited state, and null otherwise. When no
     * strategy exists, defaults are kept, such as order type 2 and used traffic -1. With a
     * positive cycle it adds an index and count: life 30, cycle 10 and leftTime 25 give orderCount
     * 3 and orderIndex (30 - 25) / 10 + 1 = 1.
     */
    protected Bundle getOrderStrategyAndTrafficInfo() {
        Bundle result = new Bundle();
        State currState = VSimManager.getInstance().getVSimState();
        if (!(StateManager.SLAVE_NORMAL_STATE.equals(currState)
                || StateManager.SLAVE_LIMITED_STATE.equals(currState))) {
            LogX.i(TAG, "not slave normal or limited state");
            return null;
        }
        CurrStrategy currentStrategy = VSimStatus.getCurrStrategy();
        String productName = null; // 订购产品名称
        long leftTime = 0;
        long cycleLeftTime = 0;
        long leftTraffic = 0;
        long useTraffic = -1L;
        int accelerateTimes = -1;
        int orderType = 2;
        boolean isExperienceCoupon = false;
        long lastReBuyTime = VSimSpManager.getInstance().getRebuyTime();
        long reBuyFlow = ResidentUtil.kbTob(VSimSpManager.getInstance().getRebuyTraffic());
        long thorttlingNotifyThreshold = ResidentUtil.kbTob(
                VSimSpManager.getInstance().getThorttlingNotifyThreshold());
        if (currentStrategy != null) {
            orderType = currentStrategy.getOrderType(2);
            productName = currentStrategy.getProductName(); // 订购产品名称
            leftTime = currentStrategy.getLeftTime();
            cycleLeftTime = currentStrategy.getCycleLeftTime();
            leftTraffic = currentStrategy.queryExactBalance();
            useTraffic = currentStrategy.getUsedTraffic();
            accelerateTimes = currentStrategy.getAccelerateTimes();
            isExperienceCoupon = currentStrategy.isExperienceCoupon(false);
        }

        result.putInt("orderType", orderType);
        result.putString("productName", productName);
        result.putLong("leftTime", leftTime);
        result.putLong("cycleLeftTime", cycleLeftTime);
        result.putLong("leftTraffic", leftTraffic);
        result.putLong("usedTraffic", useTraffic);
        result.putInt("accelerateTimes", accelerateTimes);
        result.putLong("reBuyTime", lastReBuyTime);
        result.putLong("rebuyTraffic", reBuyFlow);
        result.putLong("thorttlingNotifyThreshold", thorttlingNotifyThreshold);
        result.putBoolean("isExperienceCoupon", isExperienceCoupon);

        if (currentStrategy != null) {
            Strategy strategy = currentStrategy.getStrategy();
            if (strategy != null) {
                int cycle = strategy.getCycle();
                if (cycle > 0) {
                    int life = strategy.getLife();
                    int orderCount = life / cycle;
                    int orderIndex = (life - (int) leftTime) / cycle + 1;
                    result.putInt("orderIndex", orderIndex);
                    result.putInt("orderCount", orderCount);
                }
            }
        }

        return result;
    }

    protected void recordScanNetworkResult(ArrayList<OperatorInfo> operatorInfoList, int code, int cause,
                                           int type) {
        recordScanNetworkResult(operatorInfoList, code, cause, type, OptimizeResult.NONE);
    }

    /**
     * Records scan results as {"operatorinfolist":["plmn,state",...]}, keeping only legal plmns. A
     * null or empty list records an empty string; a JSON failure also leaves the string empty.
     */
    protected void recordScanNetworkResult(ArrayList<OperatorInfo> operatorInfoList, int code, int cause, int type,
                                           OptimizeResult optimizeResult) {
        if (operatorInfoList == null || operatorInfoList.isEmpty()) {
            LogX.e(TAG, "recordScanNetworkResult list is null or is empty");
            OrderPrepareRecorder.onScanNetwork("", code, cause, type, optimizeResult);
            return;
        }

        String operatorInfos = "";
        JSONArray operatorArray = new JSONArray();
        for (OperatorInfo operatorInfo : operatorInfoList) {
            String operatorNumericWithRaT = operatorInfo.getOperatorNumeric();
            if (!PlmnUtils.isLegalPlmn(operatorNumericWithRaT)) {
                LogX.d(TAG, "plmn is illegal. ignore");
                continue;
            }
            String[] segments = operatorNumericWithRaT.split(",");
            LogX.i(TAG, "scan result: " + operatorNumericWithRaT);
            LogX.i(TAG, "scan plmn: " + segments[0]);
            VSimConstant.OperatorInfoState operatorInfoState = getOperatorInfoState(operatorInfo.getState());
            operatorArray.put(segments[0] + "," + operatorInfoState.value());
        }

        JSONObject operatorObject = new JSONObject();
        try {
            operatorObject.put("operatorinfolist", operatorArray);
            operatorInfos = operatorObject.toString();
        } catch (JSONException e) {
            LogX.i(TAG, "recordScanNetworkResult JSONException ");
        }
        OrderPrepareRecorder.onScanNetwork(operatorInfos, code, cause, type, optimizeResult);
    }

    /**
     * States other than AVAILABLE, CURRENT and FORBIDDEN map to UNKNOWN.
     */
    private VSimConstant.OperatorInfoState getOperatorInfoState(OperatorInfo.State state) {
        if (state == OperatorInfo.State.AVAILABLE) {
            return VSimConstant.OperatorInfoState.AVAILABLE;
        }
        if (state == OperatorInfo.State.CURRENT) {
            return VSimConstant.OperatorInfoState.CURRENT;
        }
        if (state == OperatorInfo.State.FORBIDDEN) {
            return VSimConstant.OperatorInfoState.FORBIDDEN;
        }
        return VSimConstant.OperatorInfoState.UNKNOWN;
    }

    /**
     * Re-enables a card for a hard-card swap while the swap flag is set. The modem-2 slot must be
     * 0 or 1, or 90070 is returned; a valid slot is saved as the expected card. vsimType 2 enables
     * the slave, 1 the master, and any other type returns -1. The finally block always clears the
     * expected card and the swap flag.
     */
    protected Bundle swapHardCard(StateContext context, int vsimType) {
        LogX.i(TAG, "swapHardCard，vsimType =" + vsimType);
        Bundle result = new Bundle();
        try {
            VSimStatus.setEnableVSimForSwapCard(true);

            int modemSlotId = Hive.INST.route(ApProxyService.class).getModemSlotId(MODEM_2);
            if (modemSlotId != 0 && modemSlotId != 1) {
                VSimStatus.setExpectCardInModem1(INVALID_VALUE);
                LogX.i(TAG, "swapHardCard，getModemSlotId error, return");
                result.putInt("result", 90070);
                return result;
            }
            VSimStatus.setExpectCardInModem1(modemSlotId);

            int ret = INVALID_VALUE;
            if (MODEM_2 == vsimType) {
                final String sender = "304";
                ret = enableSlaveVSim(context, ENABLE_SLAVE_TYPE_SLAVE, null, sender, null);
            } else if (VSIM_TYPE == vsimType) {
                final String sender = "304";
                ret = enableMasterVSim(context, null, null, false, true, sender);
            }
            result.putInt("result", ret);
            LogX.i(TAG, "swapHardCard，result =" + ret);
        } finally {
            resetExpectCardInModem1();
            VSimStatus.setEnableVSimForSwapCard(false);
        }
        return result;
    }

    /**
     * Chooses the challenge source by AP capability: the TA-path form when the Android N interface
     * is supported, then the newer form, then the plain AP rand.
     */
    private String getChallenge(String imsi, String taPath, int act) {
        if (Hive.INST.route(ApProxyService.class).isSupportAndroidNEnableInterface()) {
            return Hive.INST.route(TaInterfaceService.class)
                    .getChallengeWithTaPathForAp(2, imsi, 2, act, taPath);
        } else if (Hive.INST.route(ApProxyService.class).isSupportNewInterface()) {
            return Hive.INST.route(TaInterfaceService.class)
                    .getChallengeForAp(2, imsi, 2, act);
        } else {
            return Hive.INST.route(TaInterfaceService.class).getRandForAP();
        }
    }

    /**
     * Returns 305 once a not-supported MCC set has been saved, as handleCurrentPlmn does and
     * onSwitchOff clears; otherwise 104.
     */
    protected int getVSimStatusInMasterNormal() {
        if (VSimSpManager.getInstance().getNotSupportMcc() == null) {
            LogX.d(TAG, "no slave mcc flag");
            return 104;
        }
        return 305;

    }

    /**
     * Same test as getVSimStatusInMasterNormal, returning 103 when no not-supported MCC set is
     * saved.
     */
    protected int getVSimStatusInMasterRegister() {
        if (VSimSpManager.getInstance().getNotSupportMcc() == null) {
            LogX.d(TAG, "no slave mcc flag");
            return 103;
        }
        return 305;
    }

    protected void resetExpectCardInModem1() {
        VSimStatus.setExpectCardInModem1(INVALID_VALUE);
    }

    /**
     * Both backup steps run before their results are checked. Only when both succeed is the slave
     * strategy loaded into VSimStatus. If shouldEnableSlave then passes, the slave is enabled and
     * true is returned, whatever the enable result.
     */
    protected boolean handleMasterTimeoutOptimize(StateContext context) {
        TaInterfaceService taService = Hive.INST.route(TaInterfaceService.class);
        boolean isProcessSlave = taService.processBackupSlave(1);
        boolean isProcessStrategy = taService.processBackupStrategy(1);
        if (isProcessSlave && isProcessStrategy) {
            String slaveImsi = Hive.INST.route(VSimUtilService.class).getSlaveImsi();
            Strategy slaveStrategy = Hive.INST.route(TaInterfaceService.class).getStrategy(slaveImsi, MODEM_2);
            if (slaveStrategy == null) {
                LogX.e(TAG, "strategy is not exist, stop initializing strategy");
                return false;
            }
            VSimStatus.setCurrStrategy(slaveStrategy);
            // 得到备卡策略并校验通过,生效备卡
            if (VSimManager.getInstance().shouldEnableSlave(false, false, true)) {
                final String sender = "305";
                enableSlaveVSim(context, ENABLE_SLAVE_TYPE_MASTER, null, sender, null);
                return true;
            } else {
                LogX.d(TAG, "can enable slave check failed.");
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * The slave record is cleaned only when the enable reason is "401". The master is enabled
     * afterwards whether or not the deletion succeeded.
     */
    protected Bundle handleDeleteSlave(StateContext context, SafeBundle bundle) {
        boolean needClean = "401".equals(Hive.INST.route(VSimUtilService.class).getEnableReason(bundle));
        Bundle result = new Bundle();
        boolean recordRet = VSimManager.getInstance().deleteSlaveVSim(needClean);
        result.putBoolean("success", recordRet);
        handleEnableMaster(context, bundle);
        return result;
    }

    protected void handleEnableMaster(StateContext context, SafeBundle bundle) {
        // A non-empty "uePlmn" is passed as the reason argument of enableMasterVSim; otherwise
        // null is passed.
        String uePlmn = null;
        if (bundle != null && !StringUtils.isEmpty(bundle.getString("uePlmn", ""))) {
            uePlmn = bundle.getString("uePlmn");
        }
        enableMasterVSim(context, uePlmn, null, true, true,
                Hive.INST.route(VSimUtilService.class).getEnableReason(bundle));
    }

    /**
     * Concrete states implement handleEvent, status and name. handleEventWithoutResult does
     * nothing unless a subclass overrides it.
     */
    public abstract Bundle handleEvent(StateContext context, Event event);
    protected void handleEventWithoutResult(StateContext context, Event event) {}
    public abstract int getVSimStatus();
    public abstract String getName();

    /**
     * Default reject type is -1; subclasses may override it.
     */
    public int getRejectType() {
        return -1;
    }
}
