/*
 * Handles events while the master virtual SIM is registered normally. handleEvent answers events
 * that need a result bundle and passes every other type to handleEventWithoutResult, returning
 * null. That method runs network checks, scanning, timers, re-enabling, and moves to
 * master-register on limited registration or UE failure. The status is computed by
 * getVSimStatusInMasterNormal instead of being a constant.
 */
package com.huawei.android.vsim.state.impl;

import android.os.Bundle;

import com.huawei.android.vsim.core.State;
import com.huawei.android.vsim.core.StateContext;
import com.huawei.android.vsim.core.StateManager;
import com.huawei.android.vsim.core.VSimManager;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.service.vsim.VSimUtilService;

public class MasterNormalState extends State {
    private static final String TAG = "MasterNormalState";

    @Override
    public int getVSimStatus() {
        return getVSimStatusInMasterNormal();
    }

    @Override
    public Bundle handleEvent(StateContext context, Event event) {
        SafeBundle bundle = event.getBundle();
        switch (event.getType()) {
            // SWITCH_ON, INIT_STATE and ACTIVATE answer 0 with no work, because the master card is
            // already running.
            case SWITCH_ON:
                return resultBundle(0);
            case SWITCH_OFF:
                return onSwitchOff(context, true, bundle);
            case DEACTIVATE:
                return switchOffAndDeactiveVSim(context, bundle);
            case PREPARE_SLAVE:
                boolean isOk = prepareSlave(event.getBundle());
                return resultBundle(isOk);
            case INIT_STATE:
                return resultBundle(0);
            case DELETE_SLAVE:
                Bundle resultBundle = new Bundle();
                boolean result = VSimManager.getInstance().deleteSlaveVSim();
                resultBundle.putBoolean("success", result);
                return resultBundle;
            case ACTIVATE:
                return resultBundle(0);
            case SWAP_HARD_CARD:
                return swapHardCard(context, 1);
            case ENABLE_BY_BACKUP_SLAVE:
                Bundle optimizeResult = new Bundle();
                // The boolean from handleMasterTimeoutOptimize is returned under
                // "optimize_result".
                optimizeResult.putBoolean("optimize_result", handleMasterTimeoutOptimize(context));
                return optimizeResult;
            default:
                // Delegated events still get a null result. The debug log that follows runs for
                // every delegated type, including ones handled there.
                handleEventWithoutResult(context, event);
                LogX.d(TAG, "no type matched." + event.getType());
                return null;
        }
    }

    @Override
    public void handleEventWithoutResult(StateContext context, Event event) {
        SafeBundle bundle = event.getBundle();

        switch (event.getType()) {
            case RESIDENT_NETWORK:
                handleResident(context, bundle);
                break;
            case NETWORK_CHANGED:
                // The order is: scan check, DH agreement, slave download check with the current
                // VSim PLMN and "300", then the master sync check.
                checkScanNetwork();
                checkDHAgreement(context);
                checkDownloadSlave(context,
                        Hive.INST.route(VSimUtilService.class).getVSimPlmn(false),
                        "300");
                checkIsNeedSyncMaster(context, true);
                break;
            case PERIODIC_SCAN:
                // 6 × 60 × 1000 = 360000 ms, so the next scan is scheduled six minutes later.
                long scanPeriod = 6 * 60 * 1000L;
                scanNetworkLater(scanPeriod);
                break;
            case SCAN_COMPLETE:
                handleMasterScanComplete(context, bundle);
                break;
            case TIMER_EXPIRED:
                handleTimerExpiredEvent(context, bundle, false);
                break;
            // Limited registration and UE failure both move to the master-register state, passing
            // on the event type that caused the move.
            case MASTER_REGISTER_LIMITED:
                switchToMasterRegisterState(context, bundle, Event.TYPE.MASTER_REGISTER_LIMITED);
                break;
            case UE_FAILED:
                switchToMasterRegisterState(context, bundle, Event.TYPE.UE_FAILED);
                break;
            case SIM_ABSENT:
                syncVSimStateInAbsent(context, bundle);
                break;
            case SYNC_SLAVE:
                checkDownloadSlave(context,
                        Hive.INST.route(VSimUtilService.class).getVSimPlmn(false),
                        "300");
                break;
            case RESET_STATE:
                resetVSim(context);
                break;
            case REENABLE_MASTER:
                String enableReason = Hive.INST.route(VSimUtilService.class).getEnableReason(bundle);
                // The reason is read from the event bundle. The enable result is ignored here, so
                // a failure changes nothing in this handler.
                enableMasterVSim(context, null, null, false, true, enableReason);
                break;
            case AIRPLANE_MODE:
                context.setState(StateManager.AIRPLANE_STATE);
                break;
            default:
                LogX.d(TAG, "no type matched." + event.getType());
                break;
        }
    }

    @Override
    public String getName() {
        return TAG;
    }
}
