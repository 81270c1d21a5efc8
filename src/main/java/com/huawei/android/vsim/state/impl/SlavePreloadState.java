/*
 * Handles vSIM state-machine events while the slave card is in the preload state, and reports
 * status 202. Besides the shared slave events, it also handles device-online notifications.
 * DEVICE_ONLINE_ONCE returns a result code from the inherited handleOnlineEventProc, and
 * DEVICE_ONLINE goes through handleOnlineEvent. Request events get a Bundle from handleEvent,
 * while the rest flow to handleEventWithoutResult and then to handleEventWithoutResultSlaveCommon.
 * On a network change it notifies that the device is online first, and it skips the time-jump
 * check used by the other slave states.
 */
package com.huawei.android.vsim.state.impl;

import android.os.Bundle;

import com.huawei.android.vsim.core.SlaveNetChecker;
import com.huawei.android.vsim.core.State;
import com.huawei.android.vsim.core.StateContext;
import com.huawei.android.vsim.core.VSimManager;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.service.sysapi.SysApiService;
import com.huawei.skytone.service.ta.TaInterfaceService;

public class SlavePreloadState extends State {
    private static final String TAG = "SlavePreloadState";

    /**
     * Unlike the normal and limited states, this state has no case for REQ_ORDER_INFO. That
     * request reaches the default branch and returns null.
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
            // The only online event that gives the caller a reply here. DEVICE_ONLINE is handled
            // without a result in handleEventWithoutResult.
            case DEVICE_ONLINE_ONCE: {
                return handleOnlineEventWithResult(eventExtras);
            }
            default: {
                handleEventWithoutResult(context, event);
            }
        }
        return null;
    }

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
            case DEVICE_ONLINE: {
                handleOnlineEvent();
                break;
            }
            case SIM_ABSENT: {
                syncVSimStateInAbsent(context, eventExtras);
                break;
            }
            // Delegates to handleEnableMaster with the event extras, where the other slave states
            // call enableMasterVSim directly.
            case SWITCH_MASTER: {
                handleEnableMaster(context, eventExtras);
                break;
            }
            default: {
                handleEventWithoutResultSlaveCommon(context, event);
            }
        }
    }

    /**
     * Starts with notifyDeviceOnline, where the other slave states call
     * checkIsNeedNotifyAutoOrderResult. The strategy sync depends only on the pending-sync flag
     * from TaInterfaceService and does not look at the time-jump dirty flag.
     */
    private void onNetworkChangeProcess(StateContext context, SafeBundle event) {
        notifyDeviceOnline();

        checkDHAgreement(context);
        boolean isTrafficExeed = checkReportTraffic(context);
        checkIsNeedSyncMaster(context, false);

        if (Hive.INST.route(SysApiService.class).isNetworkConnected() && !isTrafficExeed) {
            if (Hive.INST.route(TaInterfaceService.class).ismNeedSyncStrategy()) {
                updateStrategy(context, event);
            }
        }

        handleCheckTrafficTimer();

        if (VSimManager.getInstance().isCurrentSlaveNotNeedUpdate()) {
            // Passes true here, whereas the normal and limited states pass false.
            SlaveNetChecker.getInstance().checkConnectStatus(true);
        }
    }

    /**
     * Reads payType and onlineInd from the extras and keeps -1 and 1 as defaults when the bundle
     * is null. It then calls handleOnlineEventProc with false as the third argument. Example: a
     * null bundle leads to handleOnlineEventProc(-1, 1, false).
     */
    private Bundle handleOnlineEventWithResult(SafeBundle event) {
        int curPayType = -1;
        int onlineInd = 1;
        if (event != null) {
            curPayType = event.getInt("payType", -1);
            onlineInd = event.getInt("onlineInd", 1);
        }

        LogX.d(TAG, "handleOnlineEventWithResult, payType: " + curPayType + ", onlineInd: " + onlineInd);

        int retCode = handleOnlineEventProc(curPayType, onlineInd, false);
        // A new Bundle is built here instead of resultBundle, with the returned code stored under
        // retCode.
        Bundle bundle = new Bundle();
        bundle.putInt("retCode", retCode);
        return bundle;
    }

    @Override
    public String getName() {
        return TAG;
    }

    /**
     * Status code reported for this state. The normal and limited slave states report 203 and 204.
     */
    @Override
    public int getVSimStatus() {
        return 202;
    }

}
