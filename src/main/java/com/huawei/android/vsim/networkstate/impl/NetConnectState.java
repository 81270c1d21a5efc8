/*
 * State with code 1, entered when mobile data is connected. After preCheck, CONNECTED and
 * VSIM_STATE_CHANGED re-evaluate through adjustState, and DISCONNECTED goes to unstable or
 * disconnect through handleDisconnectEvent. Anything else, including UNSTABLE_TIMEOUT, is only
 * logged.
 */
package com.huawei.android.vsim.networkstate.impl;

import com.huawei.android.vsim.networkstate.NetworkEvent;
import com.huawei.android.vsim.networkstate.NetworkState;
import com.huawei.android.vsim.networkstate.StateContext;
import com.huawei.skytone.base.log.LogX;

public class NetConnectState extends NetworkState {
    @Override
    public int getStateCode() {
        return 1;
    }

    @Override
    public String getStateName() {
        return "CONNECT_STATE";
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
                // If mobile data is still up, adjustState selects connect again, which
                // StateContext treats as no change.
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
