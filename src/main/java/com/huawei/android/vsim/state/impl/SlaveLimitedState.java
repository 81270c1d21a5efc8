/*
 * Handles vSIM state-machine events while the slave card is in the limited state, and reports
 * status 204. Events that need a reply go through handleEvent, which returns a Bundle. Any type it
 * does not match passes to handleEventWithoutResult, and from there to the inherited
 * handleEventWithoutResultSlaveCommon. Most of the work is done by inherited State helpers. On a
 * network change this state also checks whether the current strategy is traffic-limited, before
 * the usual traffic, master-sync and strategy checks run.
 */
package com.huawei.android.vsim.state.impl;

import android.os.Bundle;

import com.huawei.android.vsim.core.SlaveNetChecker;
import com.huawei.android.vsim.core.State;
import com.huawei.android.vsim.core.StateContext;
import com.huawei.android.vsim.core.TrafficMgr;
import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.core.VSimStatus;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.service.sysapi.SysApiService;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.service.vsim.VSimUtilService;

public class SlaveLimitedState extends State {
    private static final String TAG = "SlaveLimitedState";

    /**
     * Returns a result Bundle for request-style events, or null for all others. SWITCH_ON,
     * INIT_STATE and ACTIVATE are acknowledged with resultBundle(0), and this state takes no
     * further action for them.
     */
    @Override
    public Bundle handleEvent(StateContext context, Event event) {
        SafeBundle eventExtras = event.getBundle();
        switch (event.getType()) {
            case SWITCH_ON: {
                return resultBundle(0);
            }
            case SWITCH_OFF: {
                return onSwitchOff(context, true, eventExtras);
            }
            case UPDATE_STRATEGY: {
                return updateStrategy(context, eventExtras);
            }
            case DEACTIVATE: {
                return switchOffAndDeactiveVSim(context, eventExtras);
            }
            case INIT_STATE: {
                return resultBundle(0);
            }
            case DELETE_SLAVE: {
                return handleDeleteSlave(context, eventExtras);
            }
            case ACTIVATE: {
                return resultBundle(0);
            }
            case SWAP_HARD_CARD: {
                return swapHardCard(context, 2);
            }
            case REQ_ORDER_INFO: {
                return getOrderStrategyAndTrafficInfo();
            }
            // This type is handled here rather than in handleEventWithoutResult. It ends with
            // break, so the caller gets null and the default dispatch is never reached.
            case UPDATE_EXACT_TRAFFIC_FROM_AP: {
                TrafficMgr.updateTaTraffic(false);
                break;
            }
            // Unmatched types are forwarded to the no-result handler, and the caller still
            // receives null.
            default: {
                handleEventWithoutResult(context, event);
            }
        }
        return null;
    }

    /**
     * Also called from the default branch of handleEvent, so it sees every type that handleEvent
     * does not match.
     */
    @Override
    public void handleEventWithoutResult(StateContext context, Event event) {
        SafeBundle eventExtras = event.getBundle();
        switch (event.getType()) {
            case NETWORK_CHANGED: {
                onNetworkChangeProcess(context, eventExtras);
                break;
            }
            case SIM_TRAFFIC: {
                handleSimTraffic(eventExtras, context);
                // Runs after handleSimTraffic has processed the traffic extras of the same event.
                checkSlaveIsVaild(context);
                break;
            }
            case REGISTER_SUCCESS: {
                handleSlaveRegisterSuccess(context, eventExtras);
                break;
            }
            case DEVICE_ONLINE: {
                // In this state the online event is only logged, and no online handling is
                // triggered.
                LogX.i(TAG, " limit state, del onlineEvent for Emui10.0");
                break;
            }
            case SIM_ABSENT: {
                syncVSimStateInAbsent(context, eventExtras);
                break;
            }
            case SWITCH_MASTER: {
                // Passes null for the first two arguments and true for both flags. The enable
                // reason comes from the event extras through VSimUtilService.
                enableMasterVSim(context, null, null, true, true,
                        Hive.INST.route(VSimUtilService.class).getEnableReason(eventExtras));
                break;
            }
            default: {
                handleEventWithoutResultSlaveCommon(context, event);
            }
        }
    }

    /**
     * The strategy is refreshed only when the network is connected, reported traffic is not
     * exceeded, and either TaInterfaceService flags a pending sync or the time-jump dirty flag is
     * set. Example: the network is connected, traffic is not exceeded and the dirty flag is set,
     * so updateStrategy runs even with no pending sync.
     */
    private void onNetworkChangeProcess(StateContext context, SafeBundle event) {
        checkIsNeedNotifyAutoOrderResult();
        checkDHAgreement(context);
        checkStrategy(context);
        // Called on every network change, whatever the connectivity. Its result only decides
        // whether the strategy sync below may run.
        boolean isTrafficExeed = checkReportTraffic(context);
        checkIsNeedSyncMaster(context, false);

        if (Hive.INST.route(SysApiService.class).isNetworkConnected() && !isTrafficExeed) {
            if (Hive.INST.route(TaInterfaceService.class).ismNeedSyncStrategy() ||
                    VSimSpManager.getInstance().getDirtyFlagForTimeJump()) {
                updateStrategy(context, event);
            }
        }

        handleCheckTrafficTimer();

        // The connection check runs with false here, while the preload state passes true.
        if (VSimManager.getInstance().isCurrentSlaveNotNeedUpdate()) {
            SlaveNetChecker.getInstance().checkConnectStatus(false);
        }
    }

    /**
     * Reads the current strategy and null-checks it first. When that strategy is traffic-limited,
     * it forces updateStrategy with null extras. This can happen in addition to the conditional
     * updateStrategy call later in onNetworkChangeProcess.
     */
    private void checkStrategy(StateContext context) {
        LogX.i(TAG, "checkStrategy begin.");
        if (VSimStatus.getCurrStrategy() != null && VSimStatus.getCurrStrategy().isTrafficLimited()) {
            LogX.d(TAG, "updateStrategy Traffic OverFlow");
            updateStrategy(context, null);
        } else {
            LogX.i(TAG, "checkStrategy end.");
        }
    }

    @Override
    public String getName() {
        return TAG;
    }

    /**
     * Status code reported for this state. The normal and preload slave states report 203 and 202.
     */
    @Override
    public int getVSimStatus() {
        return 204;
    }
}
