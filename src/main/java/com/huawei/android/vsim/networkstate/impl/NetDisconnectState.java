/*
 * State with code 3, reached from unstable after the timer fires or directly when the timeout
 * setting is not positive. It leaves only for connect, when mobile data is up on CONNECTED or
 * VSIM_STATE_CHANGED, or for init through preCheck. Further DISCONNECTED events are ignored and
 * other events are only logged.
 */
package com.huawei.android.vsim.networkstate.impl;

import com.huawei.android.vsim.networkstate.NetworkEvent;
import com.huawei.android.vsim.networkstate.NetworkState;
import com.huawei.android.vsim.networkstate.NetworkStateManager;
import com.huawei.android.vsim.networkstate.StateContext;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.NetworkUtils;

public class NetDisconnectState extends NetworkState {
    @Override
    public int getStateCode() {
        return 3;
    }

    @Override
    public String getStateName() {
        return "DISCONNECT_STATE";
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
                // Unlike adjustState, a still-disconnected result here does not call
                // handleDisconnectEvent, so no new unstable timer is started and the state stays
                // put.
                if (NetworkUtils.isMobileConnected()) {
                    LogX.i("NetworkState", "mobile connected, change to connect state");
                    context.changeState(NetworkStateManager.connectState);
                    return;
                }
                LogX.i("NetworkState", getStateName() + " do not handle mobile disconnect");
                return;
            case DISCONNECTED:
                LogX.i("NetworkState", "DISCONNECTED event, DISCONNECTED_STATE do nothing");
                return;
            default:
                LogX.w("NetworkState", getStateName() + " wrong event code " + event);
                return;
        }
    }
}
