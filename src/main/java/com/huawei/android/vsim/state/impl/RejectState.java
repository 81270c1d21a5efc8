/*
 * Represents the state in which virtual SIM service is refused; the refusal kind is held as a
 * reject type, and root maps to status 301 while every other type maps to 302. A REJECT event
 * switches the service off with a close cause chosen from the bundle, then replaces the stored
 * type. REJUDGE_REJECT returns the context to the unknown state and queues a fresh INIT event.
 * NETWORK_CHANGED disables the virtual SIM when the current slot is valid. Other events are only
 * logged, and most paths return null.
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
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.service.vsim.VSimInterfaceService;

public class RejectState extends State {

    /**
     * reject types: root reject.
     */
    public static final int REJECT_TYPE_ROOT = 1;

    /**
     * reject types: verison low reject.
     */
    public static final int REJECT_TYPE_VERSION_LOW = 2;

    /**
     * reject types: platform not support.
     */
    public static final int REJECT_TYPE_PLATFORM_NOT_SUPPORT = 3;

    /**
     * reject types: platform not match.
     */
    public static final int REJECT_TYPE_PLATFORM_NOT_MATCH = 4;

    /**
     * reject key.
     */
    public static final String KEY = "reject_type";

    private static final String TAG = "RejectState";

    /**
     * Set by the constructor and replaced on each REJECT event that carries a non-zero type.
     */
    private int mRejectType;

    public RejectState(int rejectType) {
        this.mRejectType = rejectType;
    }

    @Override
    public int getVSimStatus() {
        if (getRejectType() == REJECT_TYPE_ROOT) {
            return 301;
        } else {
            return 302;
        }
    }

    @Override
    public Bundle handleEvent(StateContext stateContext, Event event) {
        if (event == null) {
            LogX.e(TAG, "event is null");
            return null;
        }
        SafeBundle bundle = event.getBundle();
        LogX.i(TAG, "handle event in reject state");
        switch (event.getType()) {
            case REJECT:
                // The close cause is recorded before the null check, so a REJECT event without a
                // bundle still switches the service off.
                recordRejectCloseCause(stateContext, bundle);
                if (bundle == null) {
                    LogX.w(TAG, "bundle is null");
                    return null;
                } else {
                    int rejectType = bundle.getInt(KEY);
                    // A type of 0 is treated as invalid and leaves the previous reject type in
                    // place.
                    if (rejectType == 0) {
                        LogX.e(TAG, "error! reject type is invalid!");
                        return null;
                    }
                    setRejectType(bundle.getInt(KEY));
                }
                break;
            case NETWORK_CHANGED:
                int primarySlotId = Hive.INST.route(ApProxyService.class).getVSimSubId();
                if (Hive.INST.route(VSimInterfaceService.class).isSlotIdValid(primarySlotId)) {
                    // The virtual SIM is disabled with code 9 only when the slot reported for it
                    // is valid.
                    VSimManager.getInstance().disableVSim(9);
                }
                break;
            case SWITCH_OFF:
                return onSwitchOff(stateContext, true, bundle);
            case INIT_STATE:
                return resultBundle(0);
            case RESET_STATE:
                resetVSimDirectly(stateContext);
                break;
            case DELETE_SLAVE:
                Bundle result = new Bundle();
                result.putBoolean("success", VSimManager.getInstance().deleteSlaveVSim());
                return result;
            case REJUDGE_REJECT:
                // 切回初始状态并重新触发初始化
                stateContext.setState(StateManager.UNKNOWN_STATE);
                VSimManager.getInstance().handleEventAsync(new Event(Event.TYPE.INIT, null));
                break;
            default:
                LogX.i(TAG, "no type matched " + event.getType());
                break;
        }
        return null;
    }

    private void setRejectType(int rejectType) {
        this.mRejectType = rejectType;

        // The root message 90008 is sent every time a root type is set, including repeated REJECT
        // events.
        if (REJECT_TYPE_ROOT == rejectType) {
            // 上报 root 消息
            Hive.INST.route(VSimCoreService.class).notifyMessage(90008, "root devices");
        }
    }

    private void recordRejectCloseCause(StateContext stateContext, SafeBundle bundle) {
        LogX.i(TAG, "recordRejectCloseReason enter. ");
        // Root gets close cause 25 and version low gets close cause 24, and both also set
        // close_by_coresrv. Every other type, and a null bundle, is passed to onSwitchOff
        // unchanged.
        if ((bundle != null) && (REJECT_TYPE_ROOT == bundle.getInt(KEY))) {
            LogX.i(TAG, "reject type: REJECT_TYPE_ROOT. ");

            bundle.putInt("cause", 25);
            bundle.putBoolean("close_by_coresrv", true);
            onSwitchOff(stateContext, false, bundle);
        } else if ((bundle != null) && (REJECT_TYPE_VERSION_LOW == bundle.getInt(KEY))) {
            LogX.i(TAG, "reject type: REJECT_TYPE_VERSION_LOW. ");

            bundle.putInt("cause", 24);
            bundle.putBoolean("close_by_coresrv", true);
            onSwitchOff(stateContext, false, bundle);
        } else {
            LogX.i(TAG, "reject type: other. ");

            onSwitchOff(stateContext, false, bundle);
        }
    }

    @Override
    public int getRejectType() {
        return mRejectType;
    }

    @Override
    public String getName() {
        return TAG;
    }
}
