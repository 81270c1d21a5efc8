/*
 * Turns framework events and subscribed notifications into start and cancel messages for the
 * shared BaseStationCheckMachine, and records each published check result. Every path except
 * handleCheckResult first requires mCheckImpl.isNeedCheck(). A qualifying network change opens a
 * check window by stamping mTimeStampInUmts and scheduling MSG_CHECK_START 10 seconds later. A
 * later in-service event can restart the check at once, and mTimeStampReset throttles those
 * restarts. Closing the vsim, connecting Wi-Fi or leaving the checked network type cancels the
 * check: both stamps are cleared, the failure cache is emptied and the machine returns to idle.
 */
package com.huawei.android.vsim.logic.basestationcheck;

import android.os.Bundle;

import com.huawei.android.vsim.behaviour.record.BadStationCheckLogRecorder;
import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.logic.basestationcheck.model.BaseStation;
import com.huawei.android.vsim.logic.basestationcheck.processor.BaseStationCheckProcessor;
import com.huawei.android.vsim.logic.basestationcheck.processor.IBaseStationCheckProcessor;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.event.Flow;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.beans.annotation.OnEvent;
import com.huawei.skytone.framework.beans.annotation.OnSubscribe;
import com.huawei.skytone.framework.utils.NetworkUtils;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.data.model.network.NetStatusNotifyInfo;

@Bean
public class BaseStationCheckFlow extends Flow implements Dispatcher.Handler {
    private static final String TAG = "BaseStationCheckFlow";
    /**
     * Same processor singleton the machine uses, so the failure cache cleared here is the one the
     * machine's failed state fills.
     */
    private final IBaseStationCheckProcessor mCheckImpl = BaseStationCheckProcessor.getInstance();
    private final BaseStationCheckMachine mCheckMachine = BaseStationCheckMachine.getInstance();
    /**
     * Start time of the current check window; 0 means no window. handleNetChange opens a window
     * only while this is 0, so repeated network changes do not keep pushing the delayed start
     * back.
     */
    private long mTimeStampInUmts;
    /**
     * Time of the last restart triggered by an in-service event; it stays 0 until the first
     * restart and handleCancel sets it back to 0.
     */
    private long mTimeStampReset;

    @Override
    @OnEvent({0, 47, 2})
    public void handleEvent(int eventId, Bundle bundle) {
        LogX.d(TAG, "handle event " + eventId);
        // Gates all three events; when checking is off, even Wi-Fi cancellation and
        // reportCheckEvent are skipped.
        if (!mCheckImpl.isNeedCheck()) {
            LogX.d(TAG, "don't need check");
            return;
        }
        switch (eventId) {
            case 0:
                handleVsimStateChange(bundle);
                return;
            case 47:
                handleSlaveInService();
                return;
            case 2:
                handleNetworkConnected();
                return;
            default:
                LogX.i(TAG, "no event match " + eventId);
        }
    }

    @OnSubscribe
    public void handleNetModeChange(NetStatusNotifyInfo info) {
        LogX.i(TAG, "handle NetMode Change");
        if (!mCheckImpl.isNeedCheck()) {
            return;
        }
        handleNetChange();
    }

    @OnSubscribe
    public void handleCheckResult(BaseStation baseStation) {
        LogX.i(TAG, "handle Check Result");
        // A restart has happened in this window, so the recorder also gets the restart time;
        // otherwise only the window start is recorded.
        if (mTimeStampReset > 0) {
            BadStationCheckLogRecorder.saveCheckResult(baseStation, mTimeStampInUmts, mTimeStampReset);
        } else {
            BadStationCheckLogRecorder.saveCheckResult(baseStation, mTimeStampInUmts);
        }
    }

    private void handleVsimStateChange(Bundle bundle) {
        LogX.i(TAG, "handle Vsim State Change");
        // Returns on a missing key instead of letting getInt fall back to its default of 0.
        if (bundle == null || !bundle.containsKey("vsimstatus")) {
            return;
        }

        int vsimState = bundle.getInt("vsimstatus");
        switch (vsimState) {
            // States 203 and 204 may open a check window; states 101, 102 and 105 cancel any
            // running check.
            case 204:
            case 203:
                LogX.d(TAG, "handle Vsim State = SLAVE_LIMIT || SLAVE_NORMAL");
                handleNetChange();
                return;
            case 102:
            case 101:
            case 105:
                LogX.i(TAG, "handle Vsim State close");
                handleCancel();
                return;
            default:
                LogX.d(TAG, "no handle vsimState = " + vsimState);
        }
    }

    private void handleSlaveInService() {
        LogX.i(TAG, "handle In Service");
        // Example: the window opened at t=0 and no restart has happened yet. An event at t=15000
        // is ignored because 15000 <= 20000. An event at t=25000 passes, since with
        // mTimeStampReset at 0 the 60-second test compares against the full clock value. After
        // that restart, another event at t=70000 is ignored because 70000-25000 <= 60000.
        if (mTimeStampInUmts <= 0
                || System.currentTimeMillis() - mTimeStampInUmts <= 20000
                || System.currentTimeMillis() - mTimeStampReset <= 60000
                || NetworkUtils.isWifi()
                || !Hive.INST.route(VSimUtilService.class).isVSimEnabled()
                || !VSimManager.isSlaveWorkState()
                || !mCheckImpl.isNeedCheckNetType()) {
            LogX.i(TAG, "slave in service,don't check");
            return;
        }
        LogX.i(TAG, "slave in service,send check start message");
        // Stamped before sending, so in-service events in the next 60 seconds fail the throttle
        // check above.
        mTimeStampReset = System.currentTimeMillis();
        mCheckMachine.sendMessage(BaseStationCheckMachine.MSG_CHECK_START);
    }

    private void handleNetworkConnected() {
        LogX.i(TAG, "handle Network Connected");
        // Runs on every network connection, before the Wi-Fi test.
        mCheckImpl.reportCheckEvent();
        if (NetworkUtils.isWifi()) {
            LogX.i(TAG, "handle wifi Connected");
            handleCancel();
        }
    }

    private void handleCancel() {
        LogX.i(TAG, "handle Cancel");
        // Zeroing mTimeStampInUmts lets the next qualifying network change open a new window.
        mTimeStampInUmts = 0;
        mTimeStampReset = 0;
        mCheckImpl.clearCheckFailedCache();
        // Drops a still-pending delayed start, such as the 10-second one from handleNetChange, so
        // it cannot fire after the cancel.
        mCheckMachine.removeMessages(BaseStationCheckMachine.MSG_CHECK_START);
        mCheckMachine.sendMessage(BaseStationCheckMachine.MSG_CANCEL);
    }

    private void handleNetChange() {
        LogX.i(TAG, "handle Net Change");
        // Opens a window only when none is open, Wi-Fi is off, the vsim is enabled, the device is
        // in the slave work state and the current network type needs checking.
        if (mTimeStampInUmts == 0
                && !NetworkUtils.isWifi()
                && Hive.INST.route(VSimUtilService.class).isVSimEnabled()
                && VSimManager.isSlaveWorkState()
                && mCheckImpl.isNeedCheckNetType()) {
            LogX.i(TAG, "handle Net Change,send check start message");
            mTimeStampInUmts = System.currentTimeMillis();
            // Delayed by 10000 ms; handleCancel removes this message if it is still pending.
            mCheckMachine.sendDelayedMessage(BaseStationCheckMachine.MSG_CHECK_START, 10000);
            return;
        }
        // A window is open but the network type no longer qualifies: the time spent in the window
        // is recorded as a check-out, then the check is cancelled.
        if (mTimeStampInUmts > 0 && !mCheckImpl.isNeedCheckNetType()) {
            BadStationCheckLogRecorder.saveCheckOut(mTimeStampInUmts, System.currentTimeMillis());
            handleCancel();
            return;
        }
        LogX.i(TAG, "handle Net Change,don't check");
    }
}
