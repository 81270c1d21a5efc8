/*
 * Handles events while the secondary virtual SIM, requested as card type 2, is registering:
 * `handleEvent` answers request-style events with a result bundle, and hands every other event to
 * `handleEventWithoutResult` for dispatch. The handlers for limited registration, UE failure and
 * scan completion first check that the event belongs to the virtual SIM. They keep shared state in
 * `VSimSpManager`: error-id records, reset counters, flags and timestamps. Each of them ends by
 * recording a statistics row, and may then rescan, run the abnormal-slave optimizer, re-enable the
 * slave card or switch to the master card.
 */
package com.huawei.android.vsim.state.impl;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.internal.telephony.OperatorInfo;
import com.huawei.android.vsim.behaviour.type.ResidentNetWork;
import com.huawei.android.vsim.core.AutoOrderRunner;
import com.huawei.android.vsim.core.State;
import com.huawei.android.vsim.core.StateContext;
import com.huawei.android.vsim.core.StateManager;
import com.huawei.android.vsim.core.StatisticalTable;
import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.core.VSimStatus;
import com.huawei.android.vsim.core.vsimopt.UseHardCardPolicyMatch;
import com.huawei.android.vsim.logic.networkquality.NetworkQualityUtils;
import com.huawei.android.vsim.logic.slaveabnormal.SwitchCardMgr;
import com.huawei.android.vsim.logic.slaveabnormal.slavearea.SlaveAreaProcesssor;
import com.huawei.android.vsim.logic.slaveabnormal.utils.SwitchCardUtils;
import com.huawei.android.vsim.model.VSimInfo;
import com.huawei.android.vsim.state.optimize.SlaveAbnormalOptimize;
import com.huawei.hicloud.base.utils.ArrayUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.constant.VSimConstant;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.scaffold.log.model.behaviour.order.prepare.OptimizeResult;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.area.AreaStateService;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.sysapi.SysApiService;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.service.vsim.VSimInterfaceService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.slaveabnormaloptimize.SlaveAbnormalOptimizeConfig;
import com.huawei.skytone.support.notify.NotifyManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SlaveRegisterState extends State {
    private static final String TAG = "SlaveRegisterState";

    /**
     * Reports the fixed status code 201 for this state; the same code is passed as a string when
     * `handleUEFailed` re-enables the slave card.
     */
    @Override
    public int getVSimStatus() {
        return 201;
    }

    @Override
    public Bundle handleEvent(StateContext context, Event event) {
        SafeBundle bundle = event.getBundle();
        switch (event.getType()) {
            case SWITCH_OFF:
                // Only when the optimize switch in `SlaveAbnormalOptimizeConfig` equals 1 are the
                // backup slave and its strategy deleted before switch-off; if there is no slave
                // info, an empty IMSI is passed.
                if (Hive.INST.route(ConfigurableService.class).getConfigurable(SlaveAbnormalOptimizeConfig.class)
                        .getOptimizeSwitch() == 1) {
                    String slaveImsi = "";
                    VSimInfo slaveInfo = Hive.INST.route(TaInterfaceService.class).getVSimInfo(2);
                    if (slaveInfo != null) {
                        slaveImsi = slaveInfo.getImsi();
                    }
                    VSimManager.getInstance().deleteBackupSlaveAndStrategy(slaveImsi);
                }
                // Switch-off itself is delegated to the inherited `onSwitchOff` with the flag set
                // to true.
                return onSwitchOff(context, true, bundle);
            case DEACTIVATE:
                return switchOffAndDeactiveVSim(context, bundle);
            case SWITCH_ON:
            case INIT_STATE:
            case ACTIVATE:
                // These events need no work in this state and are acknowledged with result code 0.
                return resultBundle(0);
            case SWAP_HARD_CARD:
                return swapHardCard(context, 2);
            case DELETE_SLAVE:
                return handleDeleteSlave(context, bundle);
            default:
                // Any event not listed above is handled here, and the method then returns null, so
                // callers get no bundle for such events.
                handleEventWithoutResult(context, event);
        }
        return null;
    }

    @Override
    public void handleEventWithoutResult(StateContext context, Event event) {
        SafeBundle bundle = event.getBundle();
        switch (event.getType()) {
            case REGISTER_SUCCESS:
                handleSlaveRegisterSuccess(context, bundle);
                break;
            case UE_FAILED:
                handleUEFailed(context, bundle);
                break;
            case SLAVE_REGISTER_LIMITED:
                handleRegisterLimited(context, bundle);
                break;
            case PERIODIC_SCAN:
                // A periodic scan is not run at once; it is scheduled through `scanNetworkLater`
                // with a 180000 ms (three-minute) argument.
                scanNetworkLater(180000L);
                break;
            case SCAN_COMPLETE:
                handleSlaveScanComplete(context, bundle);
                break;
            case PS_FAILED:
                // PS failures go to a shared handler with argument 3.
                handlePSFailedOrConnectCheckFail(context, bundle, 3);
                break;
            case NETWORK_CHANGED:
                handleNetworkChange(context, bundle);
                break;
            case TIMER_EXPIRED:
                handleTimerExpiredEvent(context, bundle, true);
                break;
            case SIM_ABSENT:
                syncVSimStateInAbsent(context, bundle);
                break;
            case SWITCH_MASTER:
                handleEnableMaster(context, bundle);
                break;
            case RESET_STATE:
                resetVSim(context);
                break;
            case UPDATE_STRATEGY:
                handleUpdateStrategy(context, bundle);
                break;
            case AIRPLANE_MODE:
                // Airplane mode leaves this state at once for the airplane state.
                context.setState(StateManager.AIRPLANE_STATE);
                break;
            default:
                LogX.i(TAG, "have no type matched." + event.getType());
                break;
        }
    }

    /**
     * Handles limited registration of the slave card by storing or reusing an error id, running
     * the failure side effects, and then choosing between a delayed and an immediate network scan.
     */
    private void handleRegisterLimited(StateContext context, SafeBundle bundle) {
        LogX.i(TAG, "handleRegisterLimited begin.");
        if (!isVSimEvent(bundle)) {
            LogX.w(TAG, "handleRegisterLimited: not vsim event.");
            return;
        }

        String registeredPlmn = Hive.INST.route(VSimUtilService.class).getVSimPlmn(false);
        String mcc = Hive.INST.route(VSimUtilService.class).getMccVSimFirst();

        LogX.i(TAG, "curModelID: " + SwitchCardUtils.getCurModel());

        // If an error record is already stored, its id is reused, so repeated limited events share
        // one errid. Otherwise a new UUID record with errtype 1 and the current time is stored. A
        // JSONException is only logged, so errId can be left empty, or set to a UUID that was
        // never saved.
        String errId = "";
        try {
            String limitErrList = VSimSpManager.getInstance().getSlaveLimitErrList();
            if (!StringUtils.isEmpty(limitErrList)) {
                errId = SwitchCardUtils.getErrID(limitErrList);
            } else {
                errId = UUID.randomUUID().toString();
                JSONObject json = new JSONObject();
                json.put("errid", errId);
                json.put("errtype", 1);
                json.put("time", System.currentTimeMillis());
                VSimSpManager.getInstance().setSlaveLimitErrList(json.toString());
            }
        } catch (JSONException e) {
            LogX.e(TAG, "limit err list JsonException. ");
        }
        boolean delayScanNet = false;
        int isInclude = 1;
        try {
            VSimSpManager vSimSp = VSimSpManager.getInstance();
            // The first-limited timestamp is written only while the stored value is zero or less,
            // so it keeps the earliest time of the episode.
            if (vSimSp.getFirstTimeInSlaveLimited() <= 0) {
                vSimSp.setFirstTimeInSlaveLimited(System.currentTimeMillis());
            }
            // When this check fails, the method returns early, but the finally block still records
            // a row. isInclude becomes 0 if `VSimStatus` has an IMSI, and stays 1 otherwise.
            if (!checkRegisterLimited(180000L)) {
                LogX.e(TAG, "register event exception.");
                if (VSimStatus.getImsi() != null) {
                    isInclude = 0;
                }
                return;
            }
            NetworkQualityUtils.postQualityEvent(1, "0,1");
            LogX.i(TAG, "slave register plmn: " + registeredPlmn);
            AutoOrderRunner.getInstance().autoExecuteFail(VSimConstant.AutoExecFail.SLAVE_REG_LIMITED_FAIL.value());
            Hive.INST.route(VSimCoreService.class).notifyMessage(90016, "slave limited");
            // Optimizer type 1 is used with the registered PLMN. The fail flag and the temporary
            // limited time are then stored for later checks.
            SlaveAbnormalOptimize.INSTANCE.optimize(1, registeredPlmn);
            vSimSp.setSlaveRegistFailFlag(true);
            vSimSp.setRegisterLimitedTempTime(System.currentTimeMillis());

            // The scan is delayed when `isDelayScanNetwork` finds a matching hard-card policy.
            // Both branches pass 180000L, and delayScanNet records which branch ran.
            if (isDelayScanNetwork()) {
                // 延时扫网
                scanNetworkLater(180000L);
                delayScanNet = true;
            } else {
                // 立即扫网
                scanNetwork(180000L, false);
                delayScanNet = false;
            }
            LogX.i(TAG, "handleRegisterLimited end.");
        } finally {
            // The finally block records result 1 on every path after the try, including the early
            // return. A null bundle gives subId -1.
            int subId = bundle == null ? -1 : bundle.getInt("subId", -1);
            StatisticalTable.getInstance().recordResidentNetWork(new ResidentNetWork()
                    .setResult(1)
                    .setPlmn(registeredPlmn)
                    .setMcc(mcc)
                    .setSubId(subId)
                    .setWhen(0)
                    .setErrid(errId)
                    .setIsInclude(isInclude)
                    .setDelayScanNet(delayScanNet));
        }
    }

    // 是否延时扫网
    private boolean isDelayScanNetwork() {
        // Filters the hard SIM PLMNs down to those matching the current virtual SIM, then asks
        // `UseHardCardPolicyMatch` for policy matches. For example, if the hard SIMs report {A, B}
        // and only A matches, `getMatchPlmnList([A])` is called, and a non-empty result means the
        // scan is delayed.
        Set<String> hardSimPlmns = Hive.INST.route(VSimInterfaceService.class).getSimPlmnSet();
        LogX.d(TAG, "isDelayScanNetwork() hardSimPlmns:" + hardSimPlmns);
        List<String> includeHardSimMcc = new ArrayList<String>();
        for (String plmn : hardSimPlmns) {
            if (isPlmnMatchCurrentVSim(plmn)) {
                includeHardSimMcc.add(plmn);
            }
        }
        // 获取地区策略
        Set<String> matchPolicyMcc = UseHardCardPolicyMatch.getMatchPlmnList(includeHardSimMcc);
        LogX.d(TAG, "delayScanNetwork hardSimPlmn:" + hardSimPlmns + ",includeHardSimMcc:" + includeHardSimMcc
                + ", matchPolicyMcc:" + matchPolicyMcc);
        return !ArrayUtils.isEmpty(matchPolicyMcc);
    }

    /**
     * Handles a UE failure for the slave card. The first failure retries by re-enabling the slave;
     * later ones go to the optimizer or show a notification.
     */
    private void handleUEFailed(StateContext context, SafeBundle bundle) {
        LogX.i(TAG, "handleUEFailed begin.");
        if (!isVSimEvent(bundle)) {
            LogX.w(TAG, "checkUEFailed: not vsim event.");
            return;
        }
        if (!isExpectCard(bundle, 2)) {
            LogX.w(TAG, "checkUEFailed: not expect card type.");
            return;
        }

        String currentSlaveImsi = "";
        VSimInfo slaveInfo = Hive.INST.route(TaInterfaceService.class).getVSimInfo(2);
        if (slaveInfo != null) {
            LogX.d(TAG, "Slave vsimInfo is not null.");
            currentSlaveImsi = slaveInfo.getImsi();
        }

        // The failure must name the IMSI of the current slave card. Because this also returns on a
        // null bundle, the later `bundle.getString` and `bundle.getInt` calls never see null.
        if (bundle == null || TextUtils.isEmpty(currentSlaveImsi)
                || !currentSlaveImsi.equals(bundle.getString("cardImsi", ""))) {
            LogX.w(TAG, "checkUEFailed: imsi not expect.");
            return;
        }

        String registeredPlmn = Hive.INST.route(VSimUtilService.class).getVSimPlmn(false);
        String mcc = Hive.INST.route(VSimUtilService.class).getMccVSimFirst();

        OptimizeResult optimizeResult = OptimizeResult.NONE;
        String errId = "";
        try {
            // Same error-id scheme as limited registration, but stored in the UE list with errtype
            // 3.
            String ueErrList = VSimSpManager.getInstance().getUEErrList();
            if (!StringUtils.isEmpty(ueErrList)) {
                errId = SwitchCardUtils.getErrID(ueErrList);
            } else {
                errId = UUID.randomUUID().toString();
                JSONObject json = new JSONObject();
                json.put("errid", errId);
                json.put("errtype", 3);
                json.put("time", System.currentTimeMillis());
                VSimSpManager.getInstance().setUEErrList(json.toString());
            }
        } catch (JSONException e) {
            LogX.e(TAG, "ue err list JsonException. ");
        }
        boolean optimize = false;
        boolean isInclude = true;
        try {
            String plmnValue = bundle.getString("plmn", null);
            // A PLMN that does not match leaves early; the finally block still records the row,
            // with isInclude 0.
            if (!isUeOrPsPlmnMatchInclude(plmnValue)) {
                isInclude = false;
                LogX.e(TAG, "ue failed plmn not match current vsim.");
                return;
            }
            NetworkQualityUtils.postQualityEvent(1, "0,3");
            VSimSpManager.getInstance().setSlaveRegistFailFlag(true);
            // ue failed
            if (VSimSpManager.getInstance().getSlaveResetNumForUE() < 1) {
                if (VSimManager.getInstance().isCurrentSlaveNotNeedUpdate()) {
                    SwitchCardUtils.setInvalidCardInfo(2, plmnValue);
                }
                LogX.i(TAG, "checkUEFailed retry.");
                enableSlaveVSim(context, 2, null, "201", plmnValue);
                VSimSpManager.getInstance().updateSlaveResetNumForUE(1);
                return;
            }

            // On the next failures, optimizer type 2 runs. Success sets when to 1 in the record;
            // any other result shows the UE-failed notification instead.
            optimizeResult = SlaveAbnormalOptimize.INSTANCE.optimize(2, plmnValue);
            if (optimizeResult == OptimizeResult.OPTIMIZE_SUCCESS) {
                optimize = true;
            } else {
                NotifyManager.UEFailedNotSwitchCardNotification.show();
            }
        } finally {
            int subId = bundle.getInt("subId", -1);
            ResidentNetWork resNetWork = new ResidentNetWork()
                    .setResult(3)
                    .setPlmn(registeredPlmn)
                    .setMcc(mcc)
                    .setSubId(subId)
                    .setWhen(optimize ? 1 : 0)
                    .setErrid(errId)
                    .setIsInclude(isInclude ? 1 : 0)
                    .setOptimizeResult(optimizeResult);
            StatisticalTable.getInstance().recordResidentNetWork(resNetWork);
        }
    }

    /**
     * Acts on the slave scan result: it checks the country, gets a card policy from
     * `SwitchCardMgr`, then either confirms registration, re-enables the slave, runs the optimizer
     * or switches to the master card.
     */
    private void handleSlaveScanComplete(StateContext context, SafeBundle bundle) {
        LogX.i(TAG, "handleSlaveScanComplete begin.");
        if (!isVSimEvent(bundle)) {
            LogX.w(TAG, "handleSlaveScanComplete: not vsim event.");
            return;
        }
        if (!isVSimScanResult(bundle)) {
            LogX.w(TAG, "handleSlaveScanComplete: not vsim scan result.");
            return;
        }
        // Virtual SIM data is turned on before the result is examined, even on the early returns
        // below.
        Hive.INST.route(ApProxyService.class).setVSimData(true);

        ArrayList<OperatorInfo> results = bundle.getParcelableArrayList("operatorInfo");
        HashSet<String> plmnList = createPlmnSet(results);
        // No usable PLMN in the scan is recorded with code 2001 and area type 0, and nothing else
        // is done.
        if (plmnList.isEmpty()) {
            recordScanNetworkResult(results, 0, 2001, 0);
            LogX.e(TAG, "plmn list is empty.");
            return;
        }
        VSimSpManager vSimSp = VSimSpManager.getInstance();
        LogX.i(TAG, "handleSlaveScanComplete slave reset num: " + vSimSp.getSlaveResetNum());

        int curModelID = SwitchCardUtils.getCurModel();
        LogX.i(TAG, "curModelID: " + curModelID);

        SwitchCardUtils.setCardInfoForScanComplete(plmnList, curModelID);

        // If no scanned PLMN fuzzily matches the current MCC, the device is treated as having
        // changed country. Code 2013 is recorded, the area service checks the scan, and the master
        // card is enabled with "203".
        if (!SwitchCardUtils.fuzzyMatchCurMcc(plmnList)) {
            recordScanNetworkResult(results, 0, 2013, 2);
            LogX.i(TAG, "search, switch country. ");
            Hive.INST.route(AreaStateService.class).scanResultCheck(plmnList);
            AutoOrderRunner.getInstance().autoExecuteFail(VSimConstant.AutoExecFail.SLAVE_NOT_MATCH.value());
            enableMasterVSim(context, null, plmnList, true, true, "203");
            return;
        }

        int cardPolicy = SwitchCardMgr.handleSwitchCardPolicy(1001, plmnList, curModelID);
        int areaType = SlaveAreaProcesssor.getAreaType(plmnList,
                SwitchCardUtils.getMccModels(), curModelID);
        LogX.i(TAG, "cardPolicy: " + cardPolicy);
        // Policies 2001 and 2002 are only recorded; no card action follows.
        if (cardPolicy == 2001
                || cardPolicy == 2002) {
            recordScanNetworkResult(results, areaType,
                    cardPolicy, 0);
            return;
        }

        if (isPlmnListMatchSlaveVSim(plmnList, true)) {// 查找plmn是否匹配成功
            // Reaching a non-empty registered PLMN counts as success: code 2002 is recorded,
            // `REGISTER_SUCCESS` is posted asynchronously with the current subId, and the
            // limited-state preferences are cleared.
            String registeredPlmn = Hive.INST.route(VSimUtilService.class).getVSimPlmn(true);
            if (!StringUtils.isEmpty(registeredPlmn)) {
                LogX.i(TAG, "handleSlaveScanComplete success. ");
                recordScanNetworkResult(results, areaType, 2002, 0);
                int subId = Hive.INST.route(ApProxyService.class).getVSimSubId();
                VSimManager.getInstance().handleEventAsync(
                        new Event(Event.TYPE.REGISTER_SUCCESS, new SafeBundle().putInt("subId", subId)));
                SwitchCardUtils.clearAllLimitedSp(false, true);
                return;
            }
            // plmn list匹配成功，但vsimplmn为空的情况
            if (cardPolicy == 2012) {
                if (vSimSp.getSlaveResetNum() <= 2) {
                    vSimSp.updateSlaveResetNum();
                    recordScanNetworkResult(results, areaType, 2002, 0);
                    LogX.i(TAG, "handleSlaveScanComplete HADNLE_FOR_INCLUDE,num: " + vSimSp.getSlaveResetNum());
                    return;
                } else {
                    vSimSp.updateSlaveResetNum();
                }
            }
            handleCardpolicy(context, plmnList, cardPolicy, results, areaType);
        } else {
            Hive.INST.route(AreaStateService.class).scanResultCheck(plmnList);
            AutoOrderRunner.getInstance().autoExecuteFail(VSimConstant.AutoExecFail.SLAVE_NOT_MATCH.value());
            boolean isNeedMasterCard = true;

            // For policies 2008, 2004 and 2010, if the area has no model other than the current
            // one, code 2002 is recorded and the switch to the master card is skipped.
            if (cardPolicy == 2008
                    || cardPolicy == 2004
                    || cardPolicy == 2010) {
                Set<Integer> models = SlaveAreaProcesssor.getUnCurModelIDsForBArea(
                        plmnList, SwitchCardUtils.getMccModels(), curModelID);
                LogX.i(TAG, "models num: " + models.size());
                if (models.size() == 0) {
                    recordScanNetworkResult(results, areaType,
                            2002, 0);
                    isNeedMasterCard = false;
                }
            }

            if (isNeedMasterCard) {
                recordScanNetworkResult(results, areaType, cardPolicy, 2);
                enableMasterVSim(context, null, plmnList, true, true, "203");
                LogX.i(TAG, "handleSlaveScanComplete end.");
            }
        }
    }

    /**
     * Maps the card policy to an action and records the card type: 1 for re-enabling the slave, 2
     * for a successful optimizer run, and 0 when nothing applies.
     */
    private void handleCardpolicy(StateContext context, HashSet<String> plmnList,
            int cardPolicy, ArrayList<OperatorInfo> results, int areaType) {
        int cardType = 0;
        OptimizeResult optimizeResult = OptimizeResult.NONE;
        // 2009 and 2010 take the same action as 2008 below: re-enable the slave with code "302"
        // and the scanned PLMN set.
        if (cardPolicy == 2009
                || cardPolicy == 2010) {
            LogX.i(TAG, "handleCardpolicy enableSlaveVSim.");
            enableSlaveVSim(context, 2, plmnList,
                    "302", null);
            cardType = 1;
        } else if ((cardPolicy == 2003)
                    || (cardPolicy == 2004)
                    || (cardPolicy == 2012)
                    || (cardPolicy == 2006)) {
            // Optimizer type 5 runs for these policies, and cardType becomes 2 only on
            // `OPTIMIZE_SUCCESS`.
            optimizeResult = SlaveAbnormalOptimize.INSTANCE.optimize(5, null);
            if (optimizeResult == OptimizeResult.OPTIMIZE_SUCCESS) {
                LogX.i(TAG, "handleCardpolicy deleteSlaveVSim,enableMasterVSim.");
                cardType = 2;
            }
        } else if (cardPolicy == 2008) {
            LogX.i(TAG, "handleCardpolicy enableSlaveVSim...");
            enableSlaveVSim(context, 2, plmnList, "302", null);
            cardType = 1;
        }

        // Any other policy value keeps cardType 0 and `OptimizeResult.NONE`, and is only recorded.
        recordScanNetworkResult(results, areaType, cardPolicy, cardType, optimizeResult);
    }

    /**
     * On a network change, the DH agreement and master sync are checked first. The strategy is
     * then updated only when the device is connected and a sync is pending.
     */
    private void handleNetworkChange(StateContext context, SafeBundle bundle) {
        checkDHAgreement(context);
        checkIsNeedSyncMaster(context, false);
        if (Hive.INST.route(SysApiService.class).isNetworkConnected()
                && Hive.INST.route(TaInterfaceService.class).ismNeedSyncStrategy()) {
            updateStrategy(context, bundle);
        }
    }

    /**
     * Same connectivity and pending-sync condition as on a network change, without the agreement
     * and master checks.
     */
    private void handleUpdateStrategy(StateContext context, SafeBundle bundle) {
        if (Hive.INST.route(SysApiService.class).isNetworkConnected()
                && Hive.INST.route(TaInterfaceService.class).ismNeedSyncStrategy()) {
            updateStrategy(context, bundle);
        }
    }

    /**
     * The state name is the log tag.
     */
    @Override
    public String getName() {
        return TAG;
    }
}
