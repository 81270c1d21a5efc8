/*
 * State with code 0, the starting state and the one preCheck returns to. Its handling matches the
 * connect state: CONNECTED and VSIM_STATE_CHANGED choose connect or the disconnect path through
 * adjustState, DISCONNECTED goes through handleDisconnectEvent, and other events are logged.
 */
package com.huawei.android.vsim.networkstate.impl;

import com.huawei.android.vsim.networkstate.NetworkEvent;
import com.huawei.android.vsim.networkstate.NetworkState;
import com.huawei.android.vsim.networkstate.StateContext;
import com.huawei.skytone.base.log.LogX;

public class NetInitState extends NetworkState {
    @Override
    public int getStateCode() {
        return 0;
    }

    @Override
    public String getStateName() {
        return "INIT_STATE";
    }

    @Override
    public void handleEvent(StateContext context, NetworkEvent event) {
        LogX.i("NetworkState", getStateName() + " handle NetworkEvent: " + event);
        if (preCheck(context, event)) {
            LogX.i("NetworkState", "event checked, do nothing");
            return;
        }
        switch (event) {
            case CONNECTED:
            case VSIM_STATE_CHANGED:
                adjustState(context, event);
                return;
            case DISCONNECTED:
                handleDisconnectEvent(context);
                return;
            default:
                LogX.w("NetworkState", getStateName() + " wrong event code " + event);
                return;
        }
    }
}
