/*
 * Handles events while the virtual SIM's master card is registering on a network. handleEvent
 * answers events that need a result bundle, and its default branch passes everything else to
 * handleEventWithoutResult. A successful registration clears the persisted master reset flag,
 * reason and count and moves the context to MASTER_NORMAL_STATE, unless the PLMN matches an
 * excluded MCC or PLMN, in which case the master is re-enabled. A limited registration or a UE
 * failure sets the reset flag and a reason code, then either rescans or, once the persisted reset
 * count exceeds 2, records the card as an invalid master. Each of these three outcomes is logged
 * as a resident-network statistic with result code 0, 1 or 3.
 */
package com.huawei.android.vsim.state.impl;

import android.os.Bundle;

import com.huawei.android.vsim.behaviour.type.ResidentNetWork;
import com.huawei.android.vsim.core.State;
import com.huawei.android.vsim.core.StateContext;
import com.huawei.android.vsim.core.StateManager;
import com.huawei.android.vsim.core.StatisticalTable;
import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.core.VSimStatus;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.base.sp.invalidsim.VSimSpInvalidSimMgr;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.service.vsim.VSimUtilService;

import java.util.HashSet;
import java.util.Set;

/**
 * State of the virtual SIM state machine used while the master card is attaching; it reports its
 * status through the inherited getVSimStatusInMasterRegister.
 */
public class MasterRegisterState extends State {

    private static final String TAG = "MasterRegisterState";

    @Override
    public int getVSimStatus() {
        return getVSimStatusInMasterRegister();
    }

    @Override
    public Bundle handleEvent(StateContext stateContext, Event event) {
        SafeBundle bundle = event.getBundle();
        Bundle result = null;
        // SWITCH_ON, INIT_STATE and ACTIVATE only acknowledge with resultBundle(0) and leave the
        // state unchanged.
        switch (event.getType()) {
            case SWITCH_ON:
                result = resultBundle(0);
                break;
            case SWITCH_OFF:
                result = onSwitchOff(stateContext, true, bundle);
                break;
            case DEACTIVATE:
                // The reset flag, reason and count are cleared before switching off, so they do
                // not survive deactivation.
                clearMasterResetConfig();
                result = switchOffAndDeactiveVSim(stateContext, bundle);
                break;
            case PREPARE_SLAVE:
                result = resultBundle(prepareSlave(event.getBundle()));
                break;
            case INIT_STATE:
                result = resultBundle(0);
                break;
            case DELETE_SLAVE:
                result = new Bundle();
                // DELETE_SLAVE reports its outcome under the key "success" instead of a result
                // code.
                result.putBoolean("success", VSimManager.getInstance().deleteSlaveVSim());
                break;
            case ACTIVATE:
                result = resultBundle(0);
                break;
            case SWAP_HARD_CARD:
                result = swapHardCard(stateContext, 1);
                break;
            case ENABLE_BY_BACKUP_SLAVE:
                result = new Bundle();
                // ENABLE_BY_BACKUP_SLAVE reports the boolean from the timeout optimisation under
                // "optimize_result".
                result.putBoolean("optimize_result", handleMasterTimeoutOptimize(stateContext));
                break;
            default:
                // Events not listed above still get handled here, but the returned bundle stays
                // null, and the "no type matched" log is written even when the delegate handled
                // the event.
                handleEventWithoutResult(stateContext, event);
                LogX.d(TAG, "no type matched." + event.getType());
                break;
        }

        return result;
    }

    @Override
    public void handleEventWithoutResult(StateContext stateContext, Event event) {
        SafeBundle bundle = event.getBundle();

        switch (event.getType()) {
            case RESIDENT_NETWORK:
                handleResident(stateContext, bundle);
                break;
            case REGISTER_SUCCESS_MASTER:
                handleRegisterSuccess(stateContext, bundle);
                break;
            case MASTER_REGISTER_LIMITED:
                handleRegisterLimited(bundle);
                break;
            case UE_FAILED:
                handleUEFailed(bundle);
                break;
            case PERIODIC_SCAN:
                // A periodic scan is deferred by 360000 ms, which is six minutes.
                scanNetworkLater(360000L);
                break;
            case SCAN_COMPLETE:
                handleMasterScanComplete(stateContext, bundle);
                break;
            case NETWORK_CHANGED:
                // After a network change this rescans, checks the agreement, syncs the slave for
                // the current PLMN with reason "300", and then checks whether the master needs
                // syncing.
                checkScanNetwork();
                checkDHAgreement(stateContext);

                // 根据当前网络同步slave
                checkDownloadSlave(stateContext,
                        Hive.INST.route(VSimUtilService.class).getVSimPlmn(false), "300");

                // 判断是否需要同步Master
                checkIsNeedSyncMaster(stateContext, true);
                break;
            case TIMER_EXPIRED:
                handleTimerExpiredEvent(stateContext, bundle, false);
                break;
            case SIM_ABSENT:
                syncVSimStateInAbsent(stateContext, bundle);
                break;
            case SYNC_SLAVE:
                // Same slave sync as on a network change, using reason "300"; a successful
                // registration uses "301" instead.
                checkDownloadSlave(stateContext,
                        Hive.INST.route(VSimUtilService.class).getVSimPlmn(false), "300");
                break;
            case RESET_STATE:
                resetVSim(stateContext);
                break;
            case REENABLE_MASTER:
                handleReenableMaster(stateContext, bundle);
                break;
            case AIRPLANE_MODE:
                stateContext.setState(StateManager.AIRPLANE_STATE);
                break;
            default:
                LogX.d(TAG, "no type matched." + event.getType());
                break;
        }
    }

    private void handleReenableMaster(StateContext stateContext, SafeBundle bundle) {
        // Clears the reset config before enabling, so the re-enabled master starts with no reset
        // flag, reason or count; the enable reason comes from the event bundle.
        clearMasterResetConfig();
        enableMasterVSim(stateContext, null, null, false, true,
                Hive.INST.route(VSimUtilService.class).getEnableReason(bundle));
    }

    /**
     * 注册不上错误码处理.
     *
     * @param bundle 消息内容
     */
    private void handleRegisterLimited(SafeBundle bundle) {
        LogX.i(TAG, "handleRegisterLimited begin.");
        // slotId stays -1 when the bundle has no "subId". isInclude defaults to 1. when stays 0 on
        // the rescan path and becomes 1 once the card is recorded as invalid.
        int slotId = -1;
        int isInclude = 1;
        int when = 0;
        // This returns before the try block, so no statistic is written for events that are not
        // virtual SIM events.
        if (!isVSimEvent(bundle)) {
            LogX.w(TAG, "handleRegisterLimited: not vsim event.");
            return;
        }

        String plmn = Hive.INST.route(VSimUtilService.class).getVSimPlmn(false);
        String mcc = Hive.INST.route(VSimUtilService.class).getMccVSimFirst();

        try {
            // On this early return, isInclude becomes 0 when an IMSI is known and 1 when it is
            // null; the finally block still records result 1.
            if (!checkRegisterLimited(360000L)) {
                LogX.e(TAG, "register event exception.");
                isInclude = VSimStatus.getImsi() == null ? 1 : 0;
                return;
            }
            LogX.i(TAG, "master register plmn: " + plmn);

            Hive.INST.route(VSimCoreService.class).notifyMessage(90015, "master limited");

            VSimSpManager manager = VSimSpManager.getInstance();

            // failNum is only logged. The branch below reads the count again, after the flag and
            // reason "206" have been set.
            int failNum = manager.getMasterResetNum();
            LogX.i(TAG, "master reset num: " + failNum);
            manager.setMasterResetFlag(true);
            manager.setMasterResetReason("206");
            // For example, a count of 2 rescans immediately, while a count of 3 records the card
            // as an invalid master with type 1 and defers the next scan by six minutes.
            if (manager.getMasterResetNum() > 2) {
                when = 1;
                long curTime = System.currentTimeMillis();
                int slotIdTemp = Hive.INST.route(ApProxyService.class).getVSimSubId();
                int simState = Hive.INST.route(ApProxyService.class).getSimStateViaSysinfoEx(slotIdTemp);
                int cpserr = Hive.INST.route(ApProxyService.class).getCpserr();
                int mode = Hive.INST.route(VSimUtilService.class).getNetworkType();
                String cellInfo = Hive.INST.route(VSimUtilService.class).getNetInfo(mode, true);
                VSimSpInvalidSimMgr invalidSimMgr = VSimSpInvalidSimMgr.getInstance();
                String imsi = VSimStatus.getImsi();
                String smid = VSimStatus.getSmid();
                int cardModel = VSimStatus.getModel();
                int cardType = VSimStatus.getType();
                invalidSimMgr.addInvalidMasterInfo(imsi, plmn, 1, curTime, simState, cpserr,
                        smid, cardModel, cardType, cellInfo);
                scanNetworkLater(360000L);
            } else {
                scanNetwork(360000L, true);
            }
        } finally {
            // The statistic is written on every path through the try block, including both
            // early-return cases.
            if (bundle != null) {
                slotId = bundle.getInt("subId", -1);
            }
            StatisticalTable.getInstance().recordResidentNetWork(new ResidentNetWork()
                    .setResult(1).setPlmn(plmn).setMcc(mcc)
                    .setSubId(slotId).setWhen(when).setIsInclude(isInclude));
        }
        LogX.i(TAG, "handleRegisterLimited end.");
    }

    /**
     * 接网成功处理.
     *
     * @param stateContext 状态上下文
     * @param bundle 消息内容
     */
    private void handleRegisterSuccess(StateContext stateContext, SafeBundle bundle) {
        LogX.i(TAG, "handleRegisterSuccess begin.");
        if (!isVSimEvent(bundle)) {
            LogX.w(TAG, "not vsim event.");
            return;
        }

        // When service is not allowed, the virtual SIM is disabled asynchronously, but
        // registration handling still continues below.
        if (!Hive.INST.route(VSimUtilService.class).isAllowProvideSrv()) {
            VSimManager.getInstance().disableVSimInnerAsync(true, 10);
        }

        String plmn = Hive.INST.route(VSimUtilService.class).getVSimPlmn(false);
        boolean isMatchExMcc = Hive.INST.route(VSimUtilService.class).isPlmnMatchExcludeMcc(plmn);
        boolean isMatchExPlmn = Hive.INST.route(VSimUtilService.class).isPlmnMatchExcludePlmn(plmn);
        int slotId = -1;
        if (bundle != null) {
            slotId = bundle.getInt("subId", -1);
        }

        // isInclude is 1 here when the PLMN matches an excluded MCC or an excluded PLMN.
        StatisticalTable.getInstance().recordResidentNetWork(new ResidentNetWork()
                .setResult(0).setPlmn(plmn)
                .setMcc(Hive.INST.route(VSimUtilService.class).getMccVSimFirst())
                .setSubId(slotId).setIsInclude(isMatchExMcc || isMatchExPlmn ? 1 : 0));
        // After a successful registration, the stored UE error list and slave-limit error list are
        // emptied.
        VSimSpManager.getInstance().setUEErrList("");
        VSimSpManager.getInstance().setSlaveLimitErrList("");

        // On an excluded match the state does not move to normal; the master is re-enabled with
        // reason "209". The MCC is saved as unsupported only when the MCC matched.
        if (isMatchExMcc || isMatchExPlmn) {
            LogX.i(TAG, "All Plmn Match exclude mcc, reenable Master.");
            if (isMatchExMcc) {
                String mcc = Hive.INST.route(VSimUtilService.class).getPlmnMcc(plmn);
                // An empty or blank MCC is not saved, but the status-change notification is still
                // sent.
                if (!StringUtils.isEmpty(mcc, true)) {
                    Set<String> invalidMccSet = new HashSet<>();
                    invalidMccSet.add(mcc);
                    VSimSpManager.getInstance().saveNotSupportMcc(invalidMccSet);
                }
                Hive.INST.route(VSimCoreService.class).notifyVSimStatusChanged();
            }
            enableMasterVSim(stateContext, null, null, false, true, "209");
        } else {
            if (!StringUtils.isEmpty(plmn, true)) {
                Set<String> allPlmn = new HashSet<>();
                allPlmn.add(plmn);
                // 当前plmn不全匹配无效mcc时，清除不支持的mcc
                if (!Hive.INST.route(VSimUtilService.class).isAllPlmnMatchAllInvalidMcc(allPlmn)) {
                    VSimSpManager.getInstance().clearNotSupportMcc();
                    Hive.INST.route(VSimCoreService.class).notifyVSimStatusChanged();
                }
            }
            // Order: clear the reset config, drop this IMSI from the invalid list, enter the
            // normal state, then sync the slave for the registered PLMN with reason "301".
            clearMasterResetConfig();
            removeCurrentCardFromInvalidCard();
            stateContext.setState(StateManager.MASTER_NORMAL_STATE);

            // 接网后根据当前网络同步slave
            checkDownloadSlave(stateContext, plmn, "301");
            LogX.i(TAG, "handleRegisterSuccess end.");
        }
    }

    /**
     * 如果该无效卡在无效卡列表中表示该卡已经签约成功，需要将其从无效卡列表中清除.
     */
    private void removeCurrentCardFromInvalidCard() {
        // Without an IMSI there is no entry to remove.
        String imsi = VSimStatus.getImsi();
        if (StringUtils.isEmpty(imsi)) {
            return;
        }
        VSimSpInvalidSimMgr.getInstance().removeInvalidMasterInfo(imsi);
    }

    /**
     * UE失败事件处理.
     *
     * @param bundle 消息参数
     */
    private void handleUEFailed(SafeBundle bundle) {
        LogX.i(TAG, "handleUEFailed begin.");
        if (!isVSimEvent(bundle)) {
            LogX.w(TAG, "checkUEFailed: not vsim event.");
            return;
        }
        // Only UE failures for card type 1 are handled; other card types return before any
        // statistic is recorded.
        if (!isExpectCard(bundle, 1)) {
            LogX.w(TAG, "checkUEFailed: not expect card type.");
            return;
        }
        // isInclude becomes false only when the failing PLMN does not match the current virtual
        // SIM.
        boolean isInclude = true;
        int when = 0;
        int slotId = -1;

        String plmn = Hive.INST.route(VSimUtilService.class).getVSimPlmn(false);
        String mcc = Hive.INST.route(VSimUtilService.class).getMccVSimFirst();

        try {
            // The failing PLMN comes from the event and may be null. When it does not match, the
            // return still runs the finally block, which records result 3 with isInclude 0.
            String ueErrPlmn = bundle.getString("plmn", null);
            if (!isUeOrPsPlmnMatchInclude(ueErrPlmn)) {
                LogX.e(TAG, "ue failed plmn not match current vsim.");
                isInclude = false;
                return;
            }
            VSimSpManager manager = VSimSpManager.getInstance();
            manager.setMasterResetFlag(true);
            manager.setMasterResetReason("205");
            String imsi = VSimStatus.getImsi();
            String smid = VSimStatus.getSmid();
            int cardModel = VSimStatus.getModel();
            int failNum = manager.getMasterResetNum();
            LogX.i(TAG, "master reset num: " + failNum);
            // A reset count of 2 or less rescans immediately. A higher count records the card as
            // an invalid master with type 2 under the failing PLMN rather than the current one,
            // and no further scan is scheduled.
            if (failNum <= 2) {
                scanNetwork(360000L, true);
            } else {
                long curTime = System.currentTimeMillis();
                int slotIdTemp = Hive.INST.route(ApProxyService.class).getVSimSubId();
                int simState = Hive.INST.route(ApProxyService.class).getSimStateViaSysinfoEx(slotIdTemp);
                int cpserr = Hive.INST.route(ApProxyService.class).getCpserr();
                int mode = Hive.INST.route(VSimUtilService.class).getNetworkType();
                String cellInfo = Hive.INST.route(VSimUtilService.class).getNetInfo(mode, true);
                VSimSpInvalidSimMgr invalidSimMgr = VSimSpInvalidSimMgr.getInstance();
                invalidSimMgr.addInvalidMasterInfo(imsi, ueErrPlmn, 2, curTime, simState,
                        cpserr, smid, cardModel, VSimStatus.getType(), cellInfo);
                when = 1;
            }
        } finally {
            if (bundle != null) {
                slotId = bundle.getInt("subId", -1);
            }
            StatisticalTable.getInstance().recordResidentNetWork(new ResidentNetWork()
                    .setResult(3).setPlmn(plmn).setSubId(slotId).setWhen(when)
                    .setMcc(mcc).setIsInclude(isInclude ? 1 : 0));
        }
        LogX.i(TAG, "handleUEFailed end.");
    }

    /**
     * Removes the persisted reset flag, reason and count together. It is called on deactivation,
     * on master re-enable and after a successful registration.
     */
    private void clearMasterResetConfig() {
        VSimSpManager.getInstance().clearMasterResetFlag();
        VSimSpManager.getInstance().clearMasterResetReason();
        VSimSpManager.getInstance().clearMasterResetNum();
    }

    @Override
    public String getName() {
        return TAG;
    }
}
