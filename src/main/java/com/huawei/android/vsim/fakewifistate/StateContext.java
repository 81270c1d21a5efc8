/*
 * Lets a state change the machine's state without a direct reference to the manager; a null state
 * is replaced by the unknown state before it is passed on.
 */
package com.huawei.android.vsim.fakewifistate;

import com.huawei.skytone.base.log.LogX;

public class StateContext {
    private static final String TAG = "FakeWifiStateContext";

    private final FakeWifiStateManager mManager;

    public StateContext(FakeWifiStateManager manager) {
        mManager = manager;
    }

    public void setState(FakeWifiState state, FakeWifiStateData stateData) {
        if (state == null) {
            LogX.e(TAG, "invalid fake wifi state, set to init state");
            state = FakeWifiStateManager.UNKNOWN_STATE;
        }
        mManager.setState(state, stateData);
    }
}
