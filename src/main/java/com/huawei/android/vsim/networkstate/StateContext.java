/*
 * Gives states a narrow handle for switching the manager's state.
 */
package com.huawei.android.vsim.networkstate;

import com.huawei.skytone.base.log.LogX;

public class StateContext {
    private final NetworkStateManager manager;

    public StateContext(NetworkStateManager manager) {
        this.manager = manager;
    }

    /**
     * A null state falls back to init. Setting the current state again is skipped, so setState's
     * notification fires only on an actual change.
     */
    public void changeState(NetworkState newState) {
        if (newState == null) {
            LogX.e("NetworkStateContext", "invalid newState, set to init state");
            newState = NetworkStateManager.initState;
        }
        if (this.manager.getState() == newState) {
            LogX.i("NetworkStateContext", "state not changed.");
        } else {
            this.manager.setState(newState);
        }
    }
}
