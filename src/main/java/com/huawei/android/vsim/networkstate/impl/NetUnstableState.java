/*
 * State with code 2, held while the timer armed in handleDisconnectEvent runs. A reconnect seen on
 * CONNECTED or VSIM_STATE_CHANGED moves to connect. A repeated DISCONNECTED is ignored, so the
 * running timer is not armed again. UNSTABLE_TIMEOUT makes the final choice between connect and
 * disconnect.
 */
package com.huawei.android.vsim.networkstate.impl;

import com.huawei.android.vsim.networkstate.NetworkEvent;
import com.huawei.android.vsim.networkstate.NetworkState;
import com.huawei.android.vsim.networkstate.NetworkStateManager;
import com.huawei.android.vsim.networkstate.StateContext;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.NetworkUtils;

public class NetUnstableState extends NetworkState {
    @Override
    public int getStateCode() {
        return 2;
    }

    @Override
    public String getStateName() {
        return "UNSTABLE_STATE";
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
                if (NetworkUtils.isMobileConnected()) {
                    LogX.i("NetworkState", "mobile connected, change to connect state");
                    context.changeState(NetworkStateManager.connectState);
                    return;
                }
                LogX.i("NetworkState", getStateName() + " do not handle mobile disconnect");
                return;
            case DISCONNECTED:
                LogX.i("NetworkState", "DISCONNECTED event, UNSTABLE_STATE do nothing");
                return;
            // This is the only state that acts on UNSTABLE_TIMEOUT. If the machine has already
            // left unstable, the alarm's event is just logged by the new state.
            case UNSTABLE_TIMEOUT:
                handleUnstableTimeout(context);
                return;
            default:
                LogX.w("NetworkState", getStateName() + " wrong event code " + event);
                return;
        }
    }

    /**
     * Checks mobile data once more when the timer fires: if it is up the machine goes to connect,
     * otherwise it settles in disconnect.
     */
    private void handleUnstableTimeout(StateContext context) {
        LogX.d("NetworkState", "handleUnstableTimeout");
        if (NetworkUtils.isMobileConnected()) {
            LogX.i("NetworkState", "mobile connected, change to connect state");
            context.changeState(NetworkStateManager.connectState);
            return;
        }
        context.changeState(NetworkStateManager.disconnectState);
    }
}
