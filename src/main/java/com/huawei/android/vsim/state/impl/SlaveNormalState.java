/*
 * Handles vSIM state-machine events while the slave card is in the normal state, and reports
 * status 203. handleEvent answers request events with a Bundle and passes the rest to
 * handleEventWithoutResult. The default branch of that method hands them on to the inherited
 * handleEventWithoutResultSlaveCommon. The network-change path matches the limited state, except
 * that it does not check whether the current strategy is traffic-limited.
 */
package com.huawei.android.vsim.state.impl;

import android.os.Bundle;

import com.huawei.android.vsim.core.SlaveNetChecker;
import com.huawei.android.vsim.core.State;
import com.huawei.android.vsim.core.StateContext;
import com.huawei.android.vsim.core.TrafficMgr;
import com.huawei.android.vsim.core.VSimManager;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.service.sysapi.SysApiService;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.service.vsim.VSimUtilService;

public class SlaveNormalState extends State {
    private static final String TAG = "SlaveNormalState";

    /**
     * SWITCH_ON, INIT_STATE and ACTIVATE only acknowledge with resultBundle(0). Unmatched types,
     * including both traffic-update events, go to the default branch and produce null.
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
            default: {
                handleEventWithoutResult(context, event);
            }
        }
        return null;
    }

    /**
     * Reached directly for events that need no reply, and through the default branch of
     * handleEvent for the rest.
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
                checkSlaveIsVaild(context);
                break;
            }
            case REGISTER_SUCCESS: {
                handleSlaveRegisterSuccess(context, eventExtras);
                break;
            }
            case SIM_ABSENT: {
                syncVSimStateInAbsent(context, eventExtras);
                break;
            }
            case SWITCH_MASTER: {
                enableMasterVSim(context, null, null, true, true,
                        Hive.INST.route(VSimUtilService.class).getEnableReason(eventExtras));
                break;
            }
            // Both traffic-update types share one call. Unlike in the limited state,
            // UPDATE_EXACT_TRAFFIC_FROM_AP arrives here through the default branch of handleEvent.
            case UPDATE_TRAFFIC_IN_OUTSERVICE:
            case UPDATE_EXACT_TRAFFIC_FROM_AP: {
                TrafficMgr.updateTaTraffic(false);
                break;
            }
            default: {
                handleEventWithoutResultSlaveCommon(context, event);
            }
        }
    }

    /**
     * The strategy sync needs a connected network, traffic not exceeded, and either a pending sync
     * from TaInterfaceService or the time-jump dirty flag. Example: the network is connected and
     * traffic is not exceeded, but there is no pending sync and the flag is clear. No update
     * happens, though handleCheckTrafficTimer still runs.
     */
    private void onNetworkChangeProcess(StateContext context, SafeBundle event) {
        checkIsNeedNotifyAutoOrderResult();
        checkDHAgreement(context);
        // Called on every network change. Its result only gates the strategy sync below.
        boolean isTrafficExeed = checkReportTraffic(context);
        checkIsNeedSyncMaster(context, false);

        if (Hive.INST.route(SysApiService.class).isNetworkConnected() && !isTrafficExeed) {
            if (Hive.INST.route(TaInterfaceService.class).ismNeedSyncStrategy() ||
                    VSimSpManager.getInstance().getDirtyFlagForTimeJump()) {
                updateStrategy(context, event);
            }
        }

        handleCheckTrafficTimer();

        // Passes false here, just as the limited state does.
        if (VSimManager.getInstance().isCurrentSlaveNotNeedUpdate()) {
            SlaveNetChecker.getInstance().checkConnectStatus(false);
        }
    }

    @Override
    public String getName() {
        return TAG;
    }

    /**
     * Status code reported for this state. It differs from the limited value (204) and the preload
     * value (202).
     */
    @Override
    public int getVSimStatus() {
        return 203;
    }
}
