/*
 * Wraps a StateManager: reads go straight to it, while setState drops changes outside China until
 * the user has unlocked the device, drops repeats of the current state, and records the previous
 * state before forwarding.
 */
package com.huawei.android.vsim.core;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.service.region.RegionService;

/**
 * VSIM状态
 *
 */
public class StateContext {
    private static final String TAG = "StateContext";

    private final StateManager mManager;

    private State mLastState = StateManager.UNKNOWN_STATE;

    public StateContext(StateManager manager) {
        mManager = manager;
    }

    public State getState() {
        return mManager.getState();
    }

    public void setState(State state) {
        if ((!Hive.INST.route(RegionService.class).isRegionChina()) && (!SysUtils.isUserUnlocked())) {
            LogX.i(TAG, "isUserUnlocked false!");
            return;
        }

        // A reference comparison, so only the same State instance counts as unchanged and leaves
        // mLastState as it was.
        if (mManager.getState() == state) {
            LogX.i(TAG, "state not changed.");
            return;
        }

        mLastState = mManager.getState();
        mManager.setState(state);
    }

    public State getLastState() {
        return mLastState;
    }

    public StateManager getManager() {
        return mManager;
    }
}
